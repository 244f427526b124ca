/*
 * Exercises the launcher, site search and site change screens, and the main portal web view with
 * its offline error view, video visit prompt and cookie capture. It also checks the tab web view,
 * all under Robolectric. A new local server for each test is set as the mobile server URL and
 * supplies the site list and portal pages, and TestSupport helpers pick a site or sign in against
 * it. Most checks read what a WebView shadow last loaded, or build the next started intent as an
 * activity. waitFor is used where the result of a server request appears later.
 */
package com.ixravio.healthelife_android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import android.widget.SearchView;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseJavascriptAppInterfaceImpl;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLTabViewActivity;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients.HLBaseWebViewClient;
import com.ixravio.healthelife_android.model.SiteModel;
import com.ixravio.healthelife_android.util.SiteChangeUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.StandInServer;

/** The launcher, the portal shell, the video visit, the error view, the tab view and the site screens (J1-J7). */
@RunWith(RobolectricTestRunner.class)
public class WebViewShellTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps sites and sessions from carrying over; its base URL becomes
        // the mobile server URL that site lookups go to.
        server = StandInServer.start(0);
        HLSharePreference.setHLMobileServerUrl(server.baseUrl(), app);
    }

    @After
    public void stopServer() {
        // Runs after each test, pass or fail, so no server outlives its test.
        server.stop();
    }

    private MainWebViewActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainWebViewActivity.class, intent).setup().get();
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Null until the WebView has been asked to load something, which the offline test relies on.
     */
    private static String loadedUrl(android.app.Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void freshInstallSearchesSitesAndAPickIsStored() throws Exception {
        // With the disclosure acknowledged but no site picked, the launcher intent goes to site
        // search.
        HLSharePreference.setHasAcknowledgedProminentDisclosure(app);
        MainWebViewActivity main = launch(launcherIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SiteSearchActivity.class.getName(), next.getComponent().getClassName());

        SiteSearchActivity search = Robolectric.buildActivity(SiteSearchActivity.class, next).setup().get();
        RecyclerView sites = search.findViewById(R.id.sites);
        // The list fills only after the server responds, so it is polled until both sites appear.
        assertTrue(TestSupport.waitFor(() -> sites.getAdapter().getItemCount() == 2));
        SearchView query = search.findViewById(R.id.search);
        // Filtering keeps both sites for We, one for Wellness and none for Nowhere; the empty
        // query then restores both for the pick.
        query.setQuery("We", false);
        assertEquals(2, sites.getAdapter().getItemCount());
        query.setQuery("Wellness", false);
        assertEquals(1, sites.getAdapter().getItemCount());
        query.setQuery("Nowhere", false);
        assertEquals(0, sites.getAdapter().getItemCount());
        query.setQuery("", false);
        // The RecyclerView has no size or children until it is measured and laid out, so without
        // these no view holder exists for position 1.
        sites.measure(0, 0);
        sites.layout(0, 0, 1000, 1000);
        sites.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The pick becomes the selected site, sets the base web URL to the server's, is recorded
        // as the one visited site and starts the main screen.
        assertEquals("Example Wellness", SiteChangeUtil.getSelectedSiteModel(app).getName());
        assertEquals(server.baseUrl(), HLSharePreference.getBaseWebUrl(app));
        assertEquals(1, SiteChangeUtil.getVisitedSites(app).size());
        assertEquals(MainWebViewActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void siteSearchShowsTheServersError() throws Exception {
        // A path the server does not serve makes the lookup fail; the error text shows and the
        // list stays empty.
        HLSharePreference.setHLMobileServerUrl(server.baseUrl() + "/missing/", app);
        SiteSearchActivity search = Robolectric.buildActivity(SiteSearchActivity.class).setup().get();
        TextView error = search.findViewById(R.id.errorText);
        assertTrue(TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.sites)).getAdapter().getItemCount());
    }

    @Test
    public void launchRefreshesTheStoredSiteAndLoadsItsPortalWithTheAppHeaders() throws Exception {
        // The stored site gets a stale portal URL, so the launch must fetch the current site and
        // replace it before loading.
        SiteModel site = TestSupport.pickSite(server, "Example Health Portal", app);
        site.setPortalUrl("http://stale.example");
        SiteChangeUtil.setSelectedSiteModel(site, app);

        MainWebViewActivity main = launch(launcherIntent());
        assertTrue(TestSupport.waitFor(() -> loadedUrl(main, R.id.main_webView) != null));
        assertEquals(server.baseUrl(), SiteChangeUtil.getSelectedSitePortalUrl(app));
        assertTrue(loadedUrl(main, R.id.main_webView).startsWith(server.baseUrl()));
        WebView webView = main.findViewById(R.id.main_webView);
        // The load carries the app id and version headers and exposes the Android JavaScript
        // interface to the page.
        assertEquals(HLSharePreference.getIxravioAppID(app), shadowOf(webView).getLastAdditionalHttpHeaders().get("Ixravio-App-ID"));
        assertEquals("3.8", shadowOf(webView).getLastAdditionalHttpHeaders().get("Ixravio-App-Version"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("Android"));
    }

    @Test
    public void migrationCreatesTheSiteFromTheStoredWebUrl() throws Exception {
        HLSharePreference.setHasAcknowledgedProminentDisclosure(app);
        // Only a base web URL is stored, with no selected site, so the launch builds the site from
        // the server's data for that URL; the name shows it came from the server.
        HLSharePreference.setBaseWebUrl(server.baseUrl(), app);
        MainWebViewActivity main = launch(new Intent());
        assertTrue(TestSupport.waitFor(() -> loadedUrl(main, R.id.main_webView) != null));
        assertEquals("Example Health Portal", SiteChangeUtil.getSelectedSiteModel(app).getName());
    }

    @Test
    public void aPushOpensItsPage() throws Exception {
        TestSupport.pickSite(server, "Example Health Portal", app);
        // The msg-url extra replaces the portal home, here with the /profile page.
        MainWebViewActivity main = launch(new Intent().putExtra("msg-url", server.baseUrl() + "/profile"));
        assertTrue(loadedUrl(main, R.id.main_webView).startsWith(server.baseUrl() + "/profile"));
    }

    @Test
    public void offlineShowsTheErrorViewAndRetryLoads() throws Exception {
        TestSupport.pickSite(server, "Example Health Portal", app);
        HLSharePreference.setHasAcknowledgedProminentDisclosure(app);
        // Both networks report down before the launch, so the quick start's sign-in URL is never
        // loaded.
        setConnected(false);
        // the quick start's Log In
        MainWebViewActivity main = launch(new Intent().putExtra(QuickStartActivity.EXTRA_SIGN_IN_URL, server.baseUrl() + "/profile"));
        assertNull(loadedUrl(main, R.id.main_webView));
        View errorFrame = main.findViewById(R.id.error_view_frame_layout);
        assertEquals(View.VISIBLE, errorFrame.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.quickstart_loader_frame_layout).getVisibility());
        assertEquals(main.getString(R.string.NOT_CONNECTED_TITLE), ((TextView) main.findViewById(R.id.errorTitle)).getText());
        View retry = main.findViewById(R.id.end_side_button);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(main.getString(R.string.RETRY), ((TextView) retry).getText());

        // Reconnecting and then pressing Retry hides the error view and loads the same sign-in
        // URL; idle runs the load the click posts.
        setConnected(true);
        retry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, errorFrame.getVisibility());
        assertTrue(loadedUrl(main, R.id.main_webView).startsWith(server.baseUrl() + "/profile"));
    }

    @Test
    public void aPortalPagesVideoVisitAsksForCameraAndMicrophoneAndJoinsTheVisit() throws Exception {
        TestSupport.pickSite(server, "Example Health Portal", app);
        MainWebViewActivity main = launch(new Intent().putExtra("msg-url", server.baseUrl() + "/appointments"));
        // launchVideoVisit is called directly on the registered Android interface, as the page's
        // script would call it; idle then runs the permission request and the dialog it posts.
        WebView webView = main.findViewById(R.id.main_webView);
        // what the injected openVideoVisit(tenant, visit, name, type, uniqueId, realmId) calls
        ((HLBaseJavascriptAppInterfaceImpl) shadowOf(webView).getJavascriptInterface("Android")).launchVideoVisit("tenant-0042",
                "visit-77", "Jane Doe", server.baseUrl() + "/appointments", "patient", "u-1", "realm-example");
        shadowOf(Looper.getMainLooper()).idle();

        // Camera and microphone must both be among the requested permissions, and the dialog
        // message must name the visit, the person and the type.
        List<String> asked = List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
        String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(shown, shown.contains("visit-77") && shown.contains("Jane Doe") && shown.contains("patient"));
        // The positive button joins the visit, which dismisses the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theSitesPrimaryColourIsOnTheActionBar() throws Exception {
        TestSupport.pickSite(server, "Example Wellness", app);
        MainWebViewActivity main = launch(new Intent().putExtra("msg-url", server.baseUrl() + "/"));
        // The colour is read by reflection from the action bar container's private mBackground
        // field; it must match the primary colour of the picked site.
        Field background = ActionBarContainer.class.getDeclaredField("mBackground");
        background.setAccessible(true);
        assertEquals(Color.parseColor("#2E7D32"),
                ((ColorDrawable) background.get(main.findViewById(androidx.appcompat.R.id.action_bar_container))).getColor());
    }

    @Test
    public void changeSiteOffersTheOtherVisitedSitesAndSwitchesBackAndForth() throws Exception {
        // Two picks leave both sites visited, with the second one selected.
        TestSupport.pickSite(server, "Example Health Portal", app);
        TestSupport.pickSite(server, "Example Wellness", app);
        SiteModel current = SiteChangeUtil.getSelectedSiteModel(app);
        assertEquals("Challenge", current.getChallengeNotification().getTitle());
        current.setReviewPromptDelay(60); // the launch's refresh stored the server's changed site
        // The changed copy is stored as the selected site; switching must not count it as a third
        // site, so the visited count stays at 2 on each pass.
        SiteChangeUtil.setSelectedSiteModel(current, app);
        // The Wellness site is current, so the first pass lists only the Portal and switches to
        // it, and the second lists Wellness and switches back; rows show no search actions and no
        // primary badge.
        for (String other : new String[]{"Example Health Portal", "Example Wellness"}) {
            SiteChangeActivity change = Robolectric.buildActivity(SiteChangeActivity.class).setup().get();
            RecyclerView sites = change.findViewById(R.id.sites);
            // Measure and layout give the list children, without which position 0 has no view
            // holder.
            sites.measure(0, 0);
            sites.layout(0, 0, 1000, 1000);
            assertEquals(1, sites.getAdapter().getItemCount());
            View row = sites.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(other, ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.siteSearchActions).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.primarySite).getVisibility());
            row.performClick();
            assertEquals(other, SiteChangeUtil.getSelectedSiteModel(app).getName());
            assertEquals(2, SiteChangeUtil.getVisitedSites(app).size());
        }
        // The toolbar's up button is found by its back content description, and clicking it
        // finishes the screen.
        SiteChangeActivity change = Robolectric.buildActivity(SiteChangeActivity.class).setup().get();
        Toolbar toolbar = change.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        java.util.ArrayList<View> up = new java.util.ArrayList<>();
        toolbar.findViewsWithText(up, app.getString(R.string.back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        assertTrue(change.isFinishing());
    }

    @Test
    public void thePortalsSessionCookiesAreKeptForTheNativeClients() throws Exception {
        TestSupport.pickSite(server, "Example Health Portal", app);
        MainWebViewActivity main = launch(new Intent().putExtra("msg-url", server.baseUrl() + "/"));
        WebView webView = main.findViewById(R.id.main_webView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        // Before any sign-in, a finished page stores an empty session cookie.
        assertEquals("", HLSharePreference.getSessionCookie(app));

        TestSupport.signIn(server, app);
        // Clearing after signIn leaves the next finished page as the only source of the stored
        // cookies; each one is stored as name=value, and the static presence flag is set.
        HLSharePreference.clearSessionCookie(app);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertTrue(HLSharePreference.getSessionCookie(app).startsWith(HLBaseWebViewClient.SESSION_COOKIE + "="));
        assertTrue(HLSharePreference.getIqhCsrfCookie(app).startsWith(HLBaseWebViewClient.CSRF_COOKIE + "="));
        assertTrue(HLBaseWebViewClient.isCloudSessionCookiePresent);
    }

    @Test
    public void tabViewShowsItsPageWithUpAndRefresh() {
        // The tab view loads the URL from HL_WEB_VIEW_URL; its menu hides settings and shows
        // refresh, refresh reloads exactly once, and home finishes it.
        Intent intent = new Intent(app, HLTabViewActivity.class).putExtra("HL_WEB_VIEW_URL", "https://portal.example/help");
        HLTabViewActivity tab = Robolectric.buildActivity(HLTabViewActivity.class, intent).setup().get();
        assertEquals("https://portal.example/help", loadedUrl(tab, R.id.tab_webView));
        RoboMenu menu = new RoboMenu(tab);
        tab.onCreateOptionsMenu(menu);
        tab.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_settings).isVisible());
        assertTrue(menu.findItem(R.id.action_refresh).isVisible());
        tab.onOptionsItemSelected(menu.findItem(R.id.action_refresh));
        assertEquals(1, shadowOf((WebView) tab.findViewById(R.id.tab_webView)).getReloadInvocations());
        tab.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(tab.isFinishing());
    }

    /**
     * Gives Wi-Fi and mobile the same state, available in both cases and connected only when
     * asked, so neither type reports a connection while offline.
     */
    private void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, 0, true, connected));
    }
}
