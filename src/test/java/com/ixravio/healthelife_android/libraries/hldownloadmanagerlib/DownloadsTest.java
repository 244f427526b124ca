/*
 * Exercises HLDownLoadListener on top of Robolectric's DownloadManager shadow, extended to
 * remember enqueued ids and report each download's own media type. Downloads are finished by hand:
 * complete() marks the request successful, broadcasts ACTION_DOWNLOAD_COMPLETE and idles the main
 * looper so the listener's receiver runs and starts a VIEW intent. Calendar content, either a
 * base64 data: URL or an .ics file, becomes one calendar insert intent per VEVENT. setUp clears
 * the shared id list and FileProvider's static root cache so each test resolves its storage
 * folders afresh.
 */
package com.ixravio.healthelife_android.libraries.hldownloadmanagerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.util.Base64;
import android.util.Pair;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.presenter.MainWebViewActivity;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;

/** J17: portal downloads opened through the FileProvider, calendar files turned into calendar insert intents. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadsTest.DownloadedTypes.class)
public class DownloadsTest {
    /** Robolectric's DownloadManager keeps no media type: a finished download has the type it was enqueued with. */
    @Implements(DownloadManager.class)
    public static class DownloadedTypes extends ShadowDownloadManager {
        /**
         * Ids in enqueue order, so ids.get(0) is the first download a test started; static because
         * Robolectric creates the shadow itself, and cleared in setUp.
         */
        static final List<Long> ids = new ArrayList<>();

        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            // The superclass keeps the request so getRequest(id) can find it later; the id is
            // recorded only after that.
            long id = super.enqueue(request);
            ids.add(id);
            return id;
        }

        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            // Answers with the type the listener set on the request when enqueuing it, so a.pdf
            // reports application/pdf and b.png reports image/png.
            return request(id).getMimeType().toString();
        }

        /**
         * Two extractions are needed: the manager's shadow to look the request up by id, then the
         * request's own shadow to read or set its status, headers, title and type.
         */
        static ShadowRequest request(long id) {
            DownloadManager manager = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
            return Shadow.extract(((ShadowDownloadManager) Shadow.extract(manager)).getRequest(id));
        }
    }

    /**
     * Two VEVENTs; the DESCRIPTION continues on a line that starts with a space, which iCalendar
     * line folding joins by dropping the newline and one space, giving "...insurance card and a
     * list of medicines.". The second event alone has a LOCATION and a weekly RRULE, and all times
     * are UTC.
     */
    private static final String ICS = "BEGIN:VCALENDAR\nVERSION:2.0\nPRODID:-//Portal//EN\n"
            + "BEGIN:VEVENT\nUID:1\nDTSTART:20270115T090000Z\nDTEND:20270115T093000Z\nSUMMARY:Annual check-up\n"
            + "DESCRIPTION:Bring your insurance card and a\n  list of medicines.\nEND:VEVENT\n"
            + "BEGIN:VEVENT\nUID:2\nDTSTART:20270120T150000Z\nDTEND:20270120T160000Z\nSUMMARY:Physical therapy\n"
            + "LOCATION:Room 2\nRRULE:FREQ=WEEKLY;COUNT=4\nEND:VEVENT\nEND:VCALENDAR\n";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain Activity rebuilt in setUp; the direct listener tests read the intents it was asked
     * to start.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The id list is static and outlives each test; clearing it keeps index 0 pointing at this
        // test's first download.
        DownloadedTypes.ids.clear();
        // FileProvider keeps each authority's roots in a static map; each test has its own storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so access is lifted before get(null) reads it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The status is set before the broadcast so the download already reads as successful when the
     * receiver handles it; idling the main looper delivers the broadcast and runs what the
     * receiver does.
     */
    private static void complete(long id) {
        DownloadedTypes.request(id).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes the text as UTF-8 into the app's external Downloads folder, the folder the
     * FileProvider URIs in these tests point at; mkdirs creates it if it does not yet exist.
     */
    private File downloaded(String name, String content) throws Exception {
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void portalDownloadIsEnqueuedWithTheSessionAndOpenedThroughTheFileProvider() throws Exception {
        // Only this test needs a portal session, so it starts its own server and stops it in the
        // finally block.
        StandInServer server = StandInServer.start(0);
        try {
            TestSupport.pickSite(server, "Example Health Portal", app);
            TestSupport.signIn(server, app);
            MainWebViewActivity screen = Robolectric.buildActivity(MainWebViewActivity.class).setup().get();
            DownloadListener listener = shadowOf((WebView) screen.findViewById(R.id.main_webView)).getDownloadListener();

            // The filename in the Content-Disposition header, report.pdf, becomes both the request
            // title and the last segment of the content URI.
            listener.onDownloadStart(server.baseUrl() + "/documents/7", "agent", "attachment; filename=\"report.pdf\"", "application/pdf", 10);
            long id = DownloadedTypes.ids.get(0);
            List<Pair<String, String>> headers = DownloadedTypes.request(id).getRequestHeaders();
            // Header order is fixed: the Cookie header with the portal session comes first,
            // Accept-Language en second.
            assertEquals("Cookie", headers.get(0).first);
            assertTrue(headers.get(0).second, headers.get(0).second.contains(StandInServer.SESSION_COOKIE + "="));
            assertEquals(Pair.create("Accept-Language", "en"), headers.get(1));
            assertEquals("report.pdf", DownloadedTypes.request(id).getTitle().toString());

            complete(id);
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("application/pdf", open.getType());
            // The authority is the application id followed by .fileprovider, then the downloads
            // root name and the file name.
            assertEquals(Uri.parse("content://com.example.portalapp.play.fileprovider/downloads/report.pdf"), open.getData());
            // The read grant lets the viewing app open the content URI.
            assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

            // NO_WRAP keeps the base64 text on one line, so the data: URL holds no line breaks.
            String data = "data:text/calendar;base64," + Base64.encodeToString(ICS.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            // A data: URL is not enqueued: the test only sees a VIEW intent for a FileProvider URI
            // whose file holds the decoded bytes.
            listener.onDownloadStart(data, "agent", null, "text/calendar", 0);
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("com.example.portalapp.play.fileprovider", view.getData().getAuthority());
            // The URI's last segment names the written file in the Downloads folder; its contents
            // must match ICS byte for byte.
            File stored = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), view.getData().getLastPathSegment());
            assertEquals(ICS, new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop();
        }
    }

    @Test
    public void finishedDownloadOpensWithItsOwnTypeAndTellsTheCallback() {
        List<String> finishedTypes = new ArrayList<>();
        // The callback collects each finished download's media type in the order the downloads
        // complete.
        HLDownLoadListener listener = new HLDownLoadListener(activity, finishedTypes::add);
        listener.onDownloadStart("https://portal.example/a", "agent", "attachment; filename=\"a.pdf\"", "application/pdf", 1);
        listener.onDownloadStart("https://portal.example/b", "agent", "attachment; filename=\"b.png\"", "image/png", 1);

        // Only the first download is completed, so exactly one VIEW intent and one callback entry
        // exist at this point.
        complete(DownloadedTypes.ids.get(0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        assertEquals("a.pdf", open.getData().getLastPathSegment());
        assertEquals(List.of("application/pdf"), finishedTypes);

        complete(DownloadedTypes.ids.get(1));
        assertEquals("b.png", shadowOf(activity).getNextStartedActivity().getData().getLastPathSegment());
        assertEquals(List.of("application/pdf", "image/png"), finishedTypes);
        // each download's receiver is gone once it has finished
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(receiver -> receiver.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    @Test
    public void calendarFileInsertsEachEvent() throws Exception {
        // A file: URI for a real file; with text/calendar the listener parses the events instead
        // of handing the file to a viewer.
        File ics = downloaded("visit.ics", ICS);
        new HLDownLoadListener(activity, null).openDownloadedFiles(activity, Uri.fromFile(ics), "text/calendar");

        Intent second = shadowOf(activity).getNextStartedActivity(); // the latest start comes first
        assertEquals("Physical therapy", second.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Room 2", second.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals("FREQ=WEEKLY;COUNT=4", second.getStringExtra(CalendarContract.Events.RRULE));

        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, first.getAction());
        assertEquals("vnd.android.cursor.item/event", first.getType());
        assertEquals("Annual check-up", first.getStringExtra(CalendarContract.Events.TITLE));
        // DTSTART 20270115T090000Z becomes the epoch milliseconds of 2027-01-15T09:00:00Z, under
        // the begin-time extra.
        assertEquals(Instant.parse("2027-01-15T09:00:00Z").toEpochMilli(), first.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(Instant.parse("2027-01-15T09:30:00Z").toEpochMilli(), first.getLongExtra(CalendarContract.Events.DTEND, 0));
        assertEquals("Bring your insurance card and a list of medicines.", first.getStringExtra(CalendarContract.Events.DESCRIPTION));
        // Inserted events are marked private.
        assertEquals(CalendarContract.Events.ACCESS_PRIVATE, first.getIntExtra(CalendarContract.Events.ACCESS_LEVEL, -1));
        // Null means exactly two intents were started, one per VEVENT.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void badCalendarDataAndMissingFileOpenNothing() {
        HLDownLoadListener listener = new HLDownLoadListener(activity, null);
        // Text that is not valid base64 must start no activity and must not throw out of
        // onDownloadStart.
        listener.onDownloadStart("data:text/calendar;base64,@@not base64@@", "agent", null, "text/calendar", 0);

        File missing = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gone.ics");
        // For a file that does not exist, openDownloadedFiles passes FileNotFoundException on to
        // its caller.
        assertThrows(FileNotFoundException.class,
                () -> listener.openDownloadedFiles(activity, Uri.fromFile(missing), "text/calendar"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAnAppToOpenTheFileTheUserIsTold() throws Exception {
        // With activity checking on, starting an intent no installed activity handles throws
        // ActivityNotFoundException, which the listener turns into a toast.
        shadowOf(app).checkActivities(true);
        HLDownLoadListener listener = new HLDownLoadListener(activity, null);
        listener.openDownloadedFiles(activity, Uri.fromFile(downloaded("report.pdf", "%PDF")), "application/pdf");
        assertEquals(app.getString(R.string.NO_APPLICATION_HANDLER_FOUND), ShadowToast.getTextOfLatestToast());

        // A calendar file that cannot be handled shows its own message, different from the generic
        // one.
        listener.openDownloadedFiles(activity, Uri.fromFile(downloaded("visit.ics", ICS)), "text/calendar");
        assertEquals(app.getString(R.string.CALENDAR_FILE_OPEN_FAIL), ShadowToast.getTextOfLatestToast());
    }
}
