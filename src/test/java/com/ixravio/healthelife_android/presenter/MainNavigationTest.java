/*
 * Drives MainWebViewActivity's native navigation against a local StandInServer: the bottom bar and
 * its badge, the Menu screen's counts and nested list, and the profile footer. It also covers
 * sign-out and sign-in, tracker records retried through WorkManager, offline alerts and the
 * health-trackers prompt. open does the common setup: start the server, point belnovel_api_url at
 * it, pick the site, sign in, reset static flags, build the activity, then call the web client's
 * onPageFinished so the signed-in flow begins. rows lays out a list at a fixed size so its
 * children exist, and tap finds a row by its text.
 */
package com.ixravio.healthelife_android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.webkit.CookieManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.belnovel.mobile.RecordWorker;
import com.belnovel.mobile.Session;
import com.belnovel.mobile.TrackerTestSupport;
import com.belnovel.mobile.record.Weight;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.LoadingUrlPresenterImpl;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.MessagingListActivity;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients.HLBaseWebViewClient;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.belnovel.mobile.shealth.SHealthService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import stubs.server.StandInServer;

/** The main screen's native navigation against the stand-in: bar, Menu, footer, counts, alerts, Samsung Health. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Set by open or by the retry test; every helper reads its views from here.
     */
    private MainWebViewActivity screen;

    @After
    public void stop() {
        server.stop();
        // Cleared so that a later test does not inherit this server's address.
        System.clearProperty("belnovel_api_url");
    }

    /** Signs in at the site and lets the web client find the session, as a loaded portal page does. */
    private void open(String site, boolean serverUp) throws Exception {
        server = StandInServer.start(0);
        // Calls made through this setting now go to the server's /v1/ path.
        System.setProperty("belnovel_api_url", server.baseUrl() + "/v1/");
        TestSupport.pickSite(server, site, app);
        TestSupport.signIn(server, app);
        HLBaseWebViewClient.isCloudSessionCookiePresent = false;
        // Static flags survive between tests, so they are reset before the activity is built; the
        // waits below then see only this run.
        HLBaseWebViewActivity.isValdicCallSuccess = false;
        screen = Robolectric.buildActivity(MainWebViewActivity.class).setup().get();
        Session.getInstance().endSession(); // a fresh install: no tracker session yet
        // With the server stopped before the page finishes, the loads that follow find no server.
        if (!serverUp) server.stop();
        WebView web = screen.findViewById(R.id.main_webView);
        // Robolectric's web view loads nothing, so the client is told directly that the portal's
        // home page finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "/");
        // Offline runs skip this wait and look for their own alert instead.
        if (serverUp) assertTrue(TestSupport.waitFor(() -> bar().getVisibility() == View.VISIBLE && HLBaseWebViewActivity.isValdicCallSuccess));
    }

    private BottomNavigationView bar() {
        return screen.findViewById(R.id.btm_navigation_view);
    }

    private String page() {
        // The query is dropped, so pages compare by path.
        return shadowOf((WebView) screen.findViewById(R.id.main_webView)).getLastLoadedUrl().replaceFirst("\\?.*", "");
    }

    private static List<String> rows(RecyclerView list, int textId) {
        // Exactly 1080 by 5000 pixels is tall enough to lay out every row the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        // textId picks which text view of each row is read.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    private RecyclerView menuList() {
        // Idling first lets a pending fragment change to the menu finish.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The menu level shown now is a fragment in child_fragment, and its list is read from
        // there.
        return screen.findViewById(R.id.child_fragment).findViewById(R.id.recycler_view);
    }

    private void tap(RecyclerView list, String text) {
        // Rows are found by their text, so tests do not depend on positions.
        int row = rows(list, android.R.id.text1).indexOf(text);
        list.getChildAt(row).findViewById(android.R.id.text1).performClick();
    }

    @Test
    public void barAndMenuShowTheSiteDefinitionWithTheNotificationCounts() throws Exception {
        open("Example Health Portal", true);
        Menu items = bar().getMenu();
        // The site definition gives one quick item, Messages, between the two fixed items.
        assertEquals(3, items.size());
        assertEquals("Messages", items.getItem(1).getTitle().toString());
        // The badge shows the count the server reports.
        assertEquals("3", ((TextView) bar().findViewById(R.id.badge_text_view)).getText().toString());

        bar().setSelectedItemId(R.id.btm_navigation_menu);
        // Selecting Menu shows the notification rows alongside the nav list.
        assertEquals(List.of("Unread messages", "Upcoming appointments"),
                rows(screen.findViewById(R.id.recyclerView), R.id.notificationsTitleTextView));
        // The nav items come first, then the footer rows, which for this site include Delete
        // Account.
        assertEquals(List.of("Home", "Health", "Messages", "Profile", "Sign out", "Change Site", "App Settings", "Support ID",
                "Delete Account"), rows(menuList(), android.R.id.text1));
    }

    @Test
    public void itemsLoadTheirPagesAndParentsOpenTheirChildren() throws Exception {
        open("Example Health Portal", true);
        bar().setSelectedItemId(R.id.first_custom_quick_nav_item_id);
        // The first quick item opens the native inbox list instead of loading a page.
        assertEquals(MessageListType.INBOX, shadowOf(screen).getNextStartedActivity().getSerializableExtra(MessagingListActivity.EXTRA_MESSAGE_LIST_TYPE));
        bar().setSelectedItemId(R.id.btm_navigation_menu);
        // Messages is a parent, so tapping it shows its children, Sent among them.
        tap(menuList(), "Messages");
        tap(menuList(), "Sent");
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessagingListActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(MessageListType.SENT, sent.getSerializableExtra(MessagingListActivity.EXTRA_MESSAGE_LIST_TYPE));

        bar().setSelectedItemId(R.id.btm_navigation_menu);
        tap(menuList(), "Health");
        // Health's children replace the top level in the list.
        assertEquals(List.of("Appointments", "Health trackers"), rows(menuList(), android.R.id.text1));
        // Back returns one level, to the top of the nav list.
        screen.onBackPressed();
        assertEquals("Home", rows(menuList(), android.R.id.text1).get(0));
        RecyclerView counts = screen.findViewById(R.id.recyclerView);
        // Called only to lay the counts list out, so its rows exist.
        rows(counts, R.id.notificationsTitleTextView);
        // The second count row, upcoming appointments, loads its page.
        counts.getChildAt(1).findViewById(R.id.notificationsTitleTextView).performClick();
        assertEquals(server.baseUrl() + "/appointments", page());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_webView).getVisibility());
        // The page shows in the web view, and the menu fragment is gone from rl_fl_main.
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.rl_fl_main));

        // The presenter loads whatever URL it is given, about:blank included.
        new LoadingUrlPresenterImpl().loadUrl(screen.findViewById(R.id.main_webView), "about:blank", screen);
        assertEquals("about:blank", page());
    }

    @Test
    public void profileFooterChangesSiteCopiesTheSupportIdAndDeletesTheAccount() throws Exception {
        open("Example Health Portal", true);
        // Set before the menu is opened, so the copied text can be checked against it.
        HLSharePreference.setSupportId("support-7", app);
        bar().setSelectedItemId(R.id.btm_navigation_menu);
        tap(menuList(), "Change Site");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SiteChangeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        RecyclerView menu = menuList();
        tap(menu, "Support ID");
        // The copy comes from the button of the row whose text is Support ID, after that row has
        // been tapped.
        menu.getChildAt(rows(menu, android.R.id.text1).indexOf("Support ID")).findViewById(R.id.button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(menuList(), "Delete Account");
        // Delete Account is a page on the portal, not a native screen.
        assertEquals(server.baseUrl() + "/account-deletion", page());
    }

    @Test
    public void signingOutEndsTheNativeSessionAndSigningInAgainStartsItAgain() throws Exception {
        open("Example Wellness", true);
        // Waits until the call behind hasCalledPhaApi has been made, since the rest of the test
        // checks that flag.
        assertTrue(TestSupport.waitFor(() -> HLBaseWebViewActivity.hasCalledPhaApi));
        WebView web = screen.findViewById(R.id.main_webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://library.example.org/articles/sleep"); // linked from the portal
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A page on another host leaves the bar and the session flags as they were.
        assertEquals(View.VISIBLE, bar().getVisibility());
        assertTrue(HLBaseWebViewClient.isCloudSessionCookiePresent && HLBaseWebViewActivity.hasCalledPhaApi);
        CookieManager.getInstance().removeAllCookies(null); // the portal's /logout expires its cookies
        // With the cookies gone, finishing the login page is taken as a sign-out. The bar hides,
        // the stored session cookie is emptied and each per-session flag is reset.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "/login");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar().getVisibility());
        assertEquals("", HLSharePreference.getSessionCookie(app));
        assertFalse(HLBaseWebViewActivity.hasCalledPhaApi || HLBaseWebViewActivity.hasCalledChallengesApi
                || HLBaseWebViewActivity.hasCalledWellnessSessionTokensApi || HLBaseWebViewClient.isCloudSessionCookiePresent);

        // Signing in again and finishing the home page must set all three call flags once more.
        TestSupport.signIn(server, app);
        shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "/");
        assertTrue(TestSupport.waitFor(() -> bar().getVisibility() == View.VISIBLE && HLBaseWebViewActivity.hasCalledPhaApi
                && HLBaseWebViewActivity.hasCalledChallengesApi && HLBaseWebViewActivity.hasCalledWellnessSessionTokensApi));
        // The count is read back from the badge, whatever the server reports.
        String count = ((TextView) bar().findViewById(R.id.badge_text_view)).getText().toString();
        ArrayList<View> badges = new ArrayList<>(), onMenu = new ArrayList<>();
        bar().findViewsWithText(badges, count, View.FIND_VIEWS_WITH_TEXT);
        bar().findViewById(R.id.btm_navigation_menu).findViewsWithText(onMenu, count, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the bar shows that count, and it sits under the Menu item, so the
        // badge is on Menu only.
        assertEquals(1, onMenu.size());
        assertEquals(onMenu, badges);
    }

    @Test
    public void aRecordWaitingForItsRetryIsSentAfterTheAppStartsAgain() throws Exception {
        // WorkManager is started first, so the record's retry work can be queued and then run
        // later in the test.
        TrackerTestSupport.startWorkManager(app);
        server = StandInServer.start(0);
        TestSupport.pickSite(server, "Example Health Portal", app);
        TestSupport.signIn(server, app);
        TrackerTestSupport.Server trackerApi = TrackerTestSupport.startServer();
        try {
            // Two activity launches stand for two app starts; the record must still be queued at
            // the second.
            for (int start = 0; start < 2; start++) {
                HLBaseWebViewClient.isCloudSessionCookiePresent = false;
                HLBaseWebViewActivity.isValdicCallSuccess = false;
                screen = Robolectric.buildActivity(MainWebViewActivity.class).setup().get();
                // Only the first start clears the tracker session, so the second keeps what the
                // first left.
                if (start == 0) Session.getInstance().endSession();
                WebView web = screen.findViewById(R.id.main_webView);
                shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "/");
                assertTrue(TestSupport.waitFor(() -> HLBaseWebViewActivity.isValdicCallSuccess));
                if (start == 0) {
                    trackerApi.statuses.add(503); // the tracker API is down for now
                    // With the tracker API answering 503, the record is queued for a retry.
                    Session.getInstance().submitRecord(new Weight(70f));
                }
                // One record waits after each start: just queued on the first, and still there on
                // the second.
                assertEquals(1, Session.getInstance().getQueuedRecords().size());
            }
            // a minute later the system's job scheduler runs the retry, as SystemJobService does
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
            for (WorkInfo work : workManager.getWorkInfosByTag(RecordWorker.class.getName()).get()) {
                // Moving the period start a minute back makes the work due, so startWork runs it
                // now.
                workManager.getWorkDatabase().workSpecDao().setPeriodStartTime(work.getId().toString(), System.currentTimeMillis() - 60_000);
                workManager.startWork(work.getId().toString());
            }
            // Two calls reached the tracker API, the failed one and the retry, and nothing is left
            // queued.
            assertEquals(2, trackerApi.calls.size());
            assertTrue(Session.getInstance().getQueuedRecords().isEmpty());
        } finally {
            // The tracker session and server are torn down even when an assertion fails, so later
            // tests start clean.
            Session.getInstance().endSession();
            trackerApi.stop();
        }
    }

    @Test
    public void contextEafSiteGetsHomeAndMenuAndItsLeavesLoad() throws Exception {
        open("Example Wellness", true);
        // This site's bar holds only Home and Menu.
        assertEquals(2, bar().getMenu().size());
        bar().setSelectedItemId(R.id.btm_navigation_menu);
        // There is no Delete Account row here, unlike the portal site's menu, and Health trackers
        // sits at the top level.
        assertEquals(List.of("Home", "Health trackers", "Messages", "Profile", "Sign out", "Change Site", "App Settings", "Support ID"),
                rows(menuList(), android.R.id.text1));
        tap(menuList(), "Health trackers");
        assertEquals(server.baseUrl() + "/wellness/trackers", page());
    }

    @Test
    public void unreachableNavigationShowsNotConnectedWithRetryOrTheGeneralFailure() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked disconnected, so no network is available.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        open("Example Health Portal", false);
        // The alert comes up asynchronously once the loads fail.
        assertTrue(TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null));
        AlertDialog alert = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals("No Internet Connection", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // The port is read from the base URL and reused, since the stored site and server URLs
        // still name it.
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        server = StandInServer.start(port);
        // The alert's positive button retries, and this time the bar appears.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> bar().getVisibility() == View.VISIBLE));

        // With Wi-Fi connected, the same kind of failure is reported as the general one instead of
        // as no connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server.stop();
        // The failure callback is called directly while the server is down.
        screen.onMobileSiteDefApiCallFailure();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        alert = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals("Unable to Complete Action", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void healthTrackersPrePromptConnectsSamsungHealthAndItsRecordsReachTheTrackerApi() throws Exception {
        HealthDataStore.reset();
        // Only the weight data type is granted when permissions are requested.
        HealthDataStore.grantOnRequest.add("com.samsung.health.weight");
        PackageInfo samsungHealth = new PackageInfo();
        samsungHealth.packageName = "com.sec.android.app.shealth";
        // Installing a package under this name makes the health app appear installed.
        shadowOf(app.getPackageManager()).installPackage(samsungHealth);
        TrackerTestSupport.startWorkManager(app);
        open("Example Health Portal", true);

        bar().setSelectedItemId(R.id.btm_navigation_menu);
        tap(menuList(), "Health");
        tap(menuList(), "Health trackers");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("samsung_prompt_fragment");
        // Behind the prompt, the list already shows the trackers level with its single All
        // trackers row.
        assertEquals(List.of("All trackers"), rows(menuList(), android.R.id.text1));
        prompt.requireView().findViewById(R.id.connectNowButton).performClick();

        // Connect now starts a service. Robolectric only records the intent, so the service is
        // built and started by hand with it.
        Intent connect = shadowOf(app).getNextStartedService();
        ServiceController<SHealthService> service = Robolectric.buildService(SHealthService.class, connect).create().startCommand(0, 1);
        // Every looper is idled, not only the main one, so work posted to any of them runs.
        for (android.os.Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        HealthData weight = new HealthData();
        weight.putFloat("weight", 64.5f);
        weight.putLong("start_time", 1_700_000_000_000L);
        // The record is inserted after the service has connected, and the test expects it to reach
        // the tracker endpoint.
        HealthDataStore.insert("com.samsung.health.weight", weight);

        // Delivery is asynchronous, so the test polls the server's tracker log until one record
        // arrives.
        assertTrue(TestSupport.waitFor(() -> tracker().getAsJsonArray("records").size() == 1));
        JsonObject record = tracker().getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("weight", record.get("type").getAsString());
        // The weight arrives unchanged, checked with zero tolerance.
        assertEquals(64.5, record.getAsJsonObject("record").get("weight").getAsDouble(), 0);
        for (android.os.Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        // The service and the tracker session are torn down so later tests start clean.
        service.destroy();
        Session.getInstance().endSession();
    }

    /**
     * Reads the server's debug view of what the tracker API received. An I/O error becomes an
     * AssertionError, which lets tracker() run inside waitFor lambdas that cannot throw checked
     * exceptions.
     */
    private JsonObject tracker() {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/debug/tracker").build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
