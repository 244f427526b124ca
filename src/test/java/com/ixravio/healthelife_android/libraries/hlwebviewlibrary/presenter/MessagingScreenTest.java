/*
 * Drives MessagingListActivity end to end against a local portal server that MessagingTestSupport
 * starts already signed in. Every test opens on the inbox and waits for its three subjects in
 * order, then works tabs, rows, menu items, bottom navigation and dialogs, waiting through waitFor
 * for each result because lists, moves and downloads complete asynchronously. The helpers read the
 * adapter's messages, chip texts and view text from whatever screen is showing, and serverBox
 * fetches a box straight from the server with the stored session cookie to confirm that a change
 * reached it.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter;

import static com.ixravio.healthelife_android.MessagingTestSupport.rows;
import static com.ixravio.healthelife_android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixravio.healthelife_android.MessagingTestSupport;
import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.MessageListAdapter;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.MessageCacheHelperKt;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients.HLBaseWebViewClient;
import com.ixravio.healthelife_android.presenter.MainWebViewActivity;
import com.ixravio.healthelife_android.util.BuildVar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.StandInServer;

/** The native messaging screens against the stand-in portal: lists, a message, moves, compose. */
@RunWith(RobolectricTestRunner.class)
public class MessagingScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private MessagingListActivity activity;

    @Before
    public void openInbox() throws Exception {
        server = MessagingTestSupport.signedInPortal(context);
        MessagingTestSupport.resetProxies(context);
        Intent intent = new Intent(context, MessagingListActivity.class)
                .putExtra(MessagingListActivity.EXTRA_MESSAGE_LIST_TYPE, MessageListType.INBOX);
        activity = Robolectric.buildActivity(MessagingListActivity.class, intent).setup().get();
        // The subjects are compared as an ordered list, so the order the inbox shows is part of
        // the check.
        assertTrue(waitFor(() -> subjects().equals(List.of("Your lab results", "Vaccination reminder", "Statement ready"))));
    }

    @After
    public void stop() throws InterruptedException {
        MessagingTestSupport.settle();
        server.stop();
    }

    @Test
    public void thePortalsMessagingPagesOpenTheNativeScreenButCompose() {
        // The activity is built but never set up, and the WebView argument is null, so the
        // decision rests on the request URL alone.
        HLBaseWebViewClient client = new HLBaseWebViewClient(Robolectric.buildActivity(MainWebViewActivity.class).get());
        // A portal messaging URL is intercepted and returns true, starting the native list with
        // the box named in the path, here TRASH.
        assertTrue(client.shouldOverrideUrlLoading(null, request(server.baseUrl() + "/messaging/trash")));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessagingListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MessageListType.TRASH, started.getSerializableExtra(MessagingListActivity.EXTRA_MESSAGE_LIST_TYPE));
        // The compose page is not intercepted, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(null, request(server.baseUrl() + "/messaging/compose")));
    }

    @Test
    public void eachBoxListsItsMessagesUnderTheMenusTabs() throws Exception {
        assertEquals("Dr. Alice Smith", text(rows(list()).get(0), R.id.messageRowName));
        TabLayout tabs = activity.findViewById(R.id.tabsMessaging);
        assertEquals(3, tabs.getTabCount());
        // Tabs 1 and 2 each load a different box, replacing the list's contents.
        tabs.getTabAt(1).select();
        assertTrue(waitFor(() -> subjects().equals(List.of("Question about my medication"))));
        ((TabLayout) activity.findViewById(R.id.tabsMessaging)).getTabAt(2).select();
        assertTrue(waitFor(() -> subjects().equals(List.of("Appointment confirmed"))));
    }

    @Test
    public void aMessageShowsItsBodyAndItsAttachmentDownloads() throws Exception {
        // The attachment layout holding one entry marks the opened message's detail as loaded.
        rows(list()).get(0).performClick();
        assertTrue(waitFor(() -> attachments() != null && attachments().getChildCount() == 1));
        assertEquals("From: Dr. Alice Smith", text(activity, R.id.senderName));
        WebView body = activity.findViewById(R.id.webViewMessageDetail);
        // The body is rendered with loadDataWithBaseURL, so the shadow's last loaded data holds
        // the message HTML.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Your results are normal"));
        assertEquals("lab-report.txt", text(attachments().getChildAt(0), R.id.attachmentTitle));

        HLSharePreference.setIxravioAppID(new BuildVar().getApplicationId(), context); // as the app's start stores it
        // androidx's FileProvider caches its roots statically, and Robolectric keeps them from earlier tests' folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Clicking the attachment downloads it into the attachments cache dir under the name a-1.
        attachments().getChildAt(0).performClick();
        Intent[] viewer = new Intent[1]; // the viewer opens once the download is written whole
        assertTrue(waitFor(() -> (viewer[0] = shadowOf(activity).getNextStartedActivity()) != null));
        File downloaded = new File(MessageCacheHelperKt.getAttachmentsCacheDir(context), "a-1");
        // The file must hold the whole attachment body exactly.
        assertEquals("Cholesterol: normal\nGlucose: normal\n", Files.readString(downloaded.toPath()));
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("text/plain", viewer[0].getType());
    }

    @Test
    public void theFilterSheetsRowsAndTheComposeButtonShowWhole() {
        View fab = activity.findViewById(R.id.fab);
        // The button must start below its parent's top and end above the bottom navigation.
        assertTrue(fab.getTop() > 0 && fab.getBottom() <= activity.findViewById(R.id.bottomNavigation).getTop());

        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.messaging_filter);
        // Idling the main looper runs the posted work that shows the filter sheet, so the latest
        // dialog is that sheet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View close = sheet.findViewById(R.id.filterClose), title = sheet.findViewById(R.id.filterTitle);
        View unread = sheet.findViewById(R.id.filterOptionUnread), attachments = sheet.findViewById(R.id.filterOptionAttachments);
        View root = unread.getRootView();
        // The sheet is measured and laid out by hand at 1080 pixels wide and at most 1920 high, so
        // the view positions read below are real.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // The title sits left of the close button, both sit above the unread row, and that row
        // sits above the attachments row, so no two overlap.
        assertTrue(title.getRight() <= close.getLeft());
        assertTrue(Math.max(title.getBottom(), close.getBottom()) <= unread.getTop());
        assertTrue(unread.getBottom() <= attachments.getTop());
    }

    @Test
    public void movingRestoringAndDeletingShowInTheListsAndOnTheServer() throws Exception {
        // Position 2 is the third inbox message, whose id m-103 must then appear in the server's
        // trash.
        act(2, R.id.action_move_to_trash);
        assertTrue(waitFor(() -> subjects().equals(List.of("Your lab results", "Vaccination reminder"))));
        assertTrue(serverBox("/trash").contains("m-103"));

        // Trash lists the moved message after the one already there; restoring position 1 sends
        // m-103 back to the inbox, which serverBox reads with an empty box path.
        activity.showList(MessageListType.TRASH);
        assertTrue(waitFor(() -> subjects().equals(List.of("Appointment confirmed", "Statement ready"))));
        act(1, R.id.action_restore);
        assertTrue(waitFor(() -> subjects().equals(List.of("Appointment confirmed"))));
        assertTrue(serverBox("").contains("m-103"));

        // Deleting the one message left in trash empties the list and removes m-301 from both
        // boxes on the server.
        act(0, R.id.action_delete_forever);
        assertTrue(waitFor(() -> subjects().isEmpty()));
        // An empty list shows one row carrying the trash's no-results text, so row 0 is that row
        // rather than a message.
        assertEquals(context.getString(R.string.no_results_trash), text(rows(list()).get(0), R.id.no_results_text_id));
        assertFalse(serverBox("/trash").contains("m-301") || serverBox("").contains("m-301"));
    }

    @Test
    public void anExpiredSessionClosesTheNativeScreen() throws Exception {
        HLSharePreference.clearSessionCookie(context);
        activity.moveMessage(messages().get(0), false);
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void aReplyIsAddressedFromTheMessageAndThePortal() throws Exception {
        // The reply quotes the message body, so the contents must have loaded before the reply
        // starts.
        assertTrue(waitFor(() -> messages().get(0).getContents() != null));
        act(0, R.id.action_reply);
        // The chip count is awaited before the names are read, so the check does not race the
        // reply's loading.
        assertTrue(waitFor(() -> chips(R.id.recipientChipGroup).size() == 2));
        assertEquals(List.of("Dr. Alice Smith", "Nurse Line"), chips(R.id.recipientChipGroup));
        assertEquals("Re: Your lab results", text(activity, R.id.subjectEditText));
        // the message's viewer is picked by id among the sender's authorized users
        assertEquals("John Doe", text(activity, R.id.authorizedUsersList));
        assertTrue(text(activity, R.id.previousMessageContent).contains("Your results are normal"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addAttachmentButton).getVisibility());
    }

    @Test
    public void aNewMessageTakesAContactAndTheChosenSender() throws Exception {
        // The proxies must have loaded before compose opens, since the sender choice lists them.
        assertTrue(waitFor(MessagingTestSupport::proxiesLoaded));
        activity.findViewById(R.id.fab).performClick();
        assertTrue(waitFor(() -> activity.findViewById(R.id.addRecipientButton) != null));
        activity.findViewById(R.id.addRecipientButton).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView contacts = picker.findViewById(R.id.recyclerView);
        // Three contacts are expected, and the wait also needs the first row bound so its name
        // view exists.
        assertTrue(waitFor(() -> rows(contacts).size() == 3 && rows(contacts).get(0).findViewById(R.id.contactName) != null));
        assertEquals("Billing Office", text(rows(contacts).get(0), R.id.contactName));
        rows(contacts).get(0).performClick();
        assertEquals(List.of("Billing Office"), chips(R.id.recipientChipGroup));

        activity.findViewById(R.id.selectProxyButton).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != picker));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        assertEquals(List.of("Sam Doe (" + MessagingTestSupport.age("2012-09-30") + ")"), chips(R.id.proxyChipGroup));
        // once the portal sends as Sam, Sam's authorized users may be chosen to view the message
        assertTrue(waitFor(() -> activity.findViewById(R.id.authorizedUsersList).getVisibility() == View.VISIBLE));
    }

    /** Picks the action from the menu of the message at the position. */
    private void act(int position, int action) throws InterruptedException {
        // showMessage opens the detail; the attachment layout appearing marks it as shown, and its
        // removal after the menu action marks the return to the list.
        activity.showMessage(messages().get(position));
        assertTrue(waitFor(() -> attachments() != null));
        shadowOf(activity).clickMenuItem(action);
        assertTrue(waitFor(() -> attachments() == null));
    }

    private String serverBox(String box) throws Exception {
        // An empty box path reads the inbox page and "/trash" the trash, and callers search the
        // returned body for message ids.
        return MessagingTestSupport.get(server.baseUrl() + "/messaging" + box, HLSharePreference.getMessagingSessionCookie(context));
    }

    private ViewGroup attachments() {
        return activity.findViewById(R.id.attachmentLayout);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    private List<Message> messages() {
        // When the list view is absent, as while a message is shown, this yields an empty list
        // instead of throwing inside a waitFor condition.
        return list() == null ? List.of() : ((MessageListAdapter) list().getAdapter()).getMessages();
    }

    private List<String> subjects() {
        List<String> subjects = new ArrayList<>();
        for (Message message : messages()) subjects.add(message.getSubject());
        return subjects;
    }

    private List<String> chips(int groupId) {
        ViewGroup group = activity.findViewById(groupId);
        List<String> texts = new ArrayList<>();
        // A missing group yields an empty list, and every child is read as a TextView.
        for (int i = 0; group != null && i < group.getChildCount(); i++) texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }

    private static String text(Object parent, int id) {
        // Accepts either a view or the activity and searches below whichever is given.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((MessagingListActivity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static WebResourceRequest request(String url) {
        // A fixed main-frame GET with a gesture, no redirect and no headers, so only the URL
        // varies between calls.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
