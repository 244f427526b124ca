/*
 * Opens MainWebViewActivity under Robolectric with custom-scheme deep links, consumer links
 * carrying encrypted tokens, and https app links. It checks the page the web view loads, the
 * tokens and headers it uses, and the dialogs it shows. It also checks the native keep-alive:
 * NativeScreen registers with NativeSessionMonitor so an ended session can finish it, and beat
 * runs one NativeKeepAlive heartbeat synchronously through an injected Timer. Each test starts a
 * fresh local StandInServer and first clears the static session flag and the stored tokens, since
 * that state otherwise carries over between tests.
 */
package com.ixravio.healthelife_android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.enums.IxravioAppSwitchEnum;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.alertDialog.NativeAlertView;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.session.NativeKeepAlive;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.session.NativeSessionMonitor;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients.HLBaseWebViewClient;
import com.ixravio.healthelife_android.util.AuthenticationSession;
import com.ixravio.healthelife_android.util.BuildVar;
import com.ixravio.healthelife_android.util.SiteChangeUtil;
import com.scottyab.aescrypt.AESCrypt;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StandInServer;

/** Deep links, app links and the keep-alive while a native screen covers the portal (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class LinksAndSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    /** A native screen as the app's own screens take part in the keep-alive. */
    public static class NativeScreen extends ComponentActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The callback finishes this screen once the session has ended, which the expiry test
            // checks with isFinishing.
            NativeSessionMonitor.Companion.notifyNativeActivityStarted(this, () -> {
                finish();
                return Unit.INSTANCE;
            });
        }
    }

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        // The app's mobile server URL now points at this run's server.
        HLSharePreference.setHLMobileServerUrl(server.baseUrl(), app);
        // Static and singleton state outlives a test, so it is reset here.
        HLBaseWebViewClient.isCloudSessionCookiePresent = false;
        AuthenticationSession.getInstance().setConsumerAccessToken(null);
        AuthenticationSession.getInstance().setRefreshToken(null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eachLinkKindLandsWhereItShould() throws Exception {
        // a tenants link picks its site by org slug and opens the page it names
        MainWebViewActivity main = open("com.example.portalapp.play://tenants/example-wellness/wellness/trackers?tab=steps").get();
        // The page loads asynchronously, so the test waits until one has been loaded.
        assertTrue(TestSupport.waitFor(() -> page(main) != null));
        // The slug example-wellness selects the site named Example Wellness.
        assertEquals("Example Wellness", SiteChangeUtil.getSelectedSiteModel(app).getName());
        // The link's path and query are kept, on the server's base URL.
        assertTrue(page(main), page(main).startsWith(server.baseUrl() + "/wellness/trackers?tab=steps"));

        // a consumer link brings the consumer app's tokens, which open the portal as that user
        String key = new BuildVar().getConsumerTokenKey();
        // The tokens are encrypted with the app's consumer key and URL-encoded before going into
        // the query.
        MainWebViewActivity consumer = open("com.example.portalapp.play://app?access_token=" + enc(AESCrypt.encrypt(key, "access-1"))
                + "&refresh_token=" + enc(AESCrypt.encrypt(key, "refresh-1"))).get();
        // Tokens are stored decrypted, and the access token is sent as a Bearer header on the web
        // view's load.
        assertEquals("refresh-1", AuthenticationSession.getInstance().getRefreshToken());
        assertTrue(page(consumer).startsWith(server.baseUrl()));
        assertEquals("Bearer access-1", shadowOf(webView(consumer)).getLastAdditionalHttpHeaders().get("Authorization"));

        // tokens that don't decrypt: the deep link failure message over the portal's sign-in
        AuthenticationSession.getInstance().setConsumerAccessToken(null);
        AuthenticationSession.getInstance().setRefreshToken(null);
        // x and y do not decrypt under the key, so the link fails and the deep-link failure dialog
        // is shown.
        MainWebViewActivity failed = open("com.example.portalapp.play://app?access_token=x&refresh_token=y").get();
        // Idling lets the dialog fragment commit before its arguments are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.DEEP_LINK_FAILURE_ERROR_TEXT), dialogArgument(failed, NativeAlertView.KEY_MESSAGE));

        // an app link from another app opens its portal page; back returns to that app
        AuthenticationSession.getInstance().setConsumerAccessToken(null);
        // An https link on the portal's host is handled as an app link.
        MainWebViewActivity linked = open(server.baseUrl() + "/messaging").get();
        assertTrue(page(linked).startsWith(server.baseUrl() + "/messaging"));
        // An array, so the receiver can count into it.
        int[] backToCaller = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                backToCaller[0]++;
            }
        }, new IntentFilter("backButtonPressedOnAppLink"));
        // Pressing back on a page reached by an app link sends the local broadcast
        // backButtonPressedOnAppLink, which the receiver counts.
        linked.onBackPressed();
        assertTrue(TestSupport.waitFor(() -> backToCaller[0] == 1));
    }

    @Test
    public void linkChecksNeedTheAppIdSchemeAndTheirHost() {
        // The consumer route needs both the app's scheme and exactly the host app. A different
        // scheme is not a deep link, and the host apps is not the consumer route.
        assertEquals(IxravioAppSwitchEnum.CONSUMER_DEEPLINK, route("com.example.portalapp.play://app?access_token=a"));
        assertNotEquals(IxravioAppSwitchEnum.DEEPLINK, route("com.example.other://tenants/example-health"));
        assertNotEquals(IxravioAppSwitchEnum.CONSUMER_DEEPLINK, route("com.example.portalapp.play://apps?access_token=a"));
    }

    @Test
    public void anExpiredSessionUnderANativeScreenShowsTheLoggedOutMessage() throws Exception {
        TestSupport.pickSite(server, "Example Health Portal", app);
        TestSupport.signIn(server, app);
        ActivityController<MainWebViewActivity> controller = open(null);
        MainWebViewActivity main = controller.get();
        assertTrue(TestSupport.waitFor(() -> page(main) != null));
        // The session ends on the server while the app still holds its cookie.
        endSession();

        // Pausing the main screen and then starting NativeScreen is how a native screen comes to
        // cover the portal.
        controller.pause();
        NativeScreen screen = Robolectric.buildActivity(NativeScreen.class).setup().get();
        // The expiry is noticed asynchronously, so the test waits for the dialog on the main
        // screen.
        assertTrue(TestSupport.waitFor(() -> dialogArgument(main, NativeAlertView.KEY_TITLE) != null));
        assertEquals(app.getString(R.string.NO_SESSION_COOKIE), dialogArgument(main, NativeAlertView.KEY_TITLE));
        assertTrue(screen.isFinishing());
        assertEquals("about:blank", page(main)); // what the web view showed under the native screen

        controller.resume();
        // Confirming the dialog after resuming sends the web view back to the portal's base URL.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page(main).startsWith(server.baseUrl())); // back on the portal, to sign in again
        controller.destroy();
    }

    @Test
    public void onlyAPortalAnswerOtherThanSuccessEndsTheSession() throws Exception {
        TestSupport.pickSite(server, "Example Health Portal", app);
        TestSupport.signIn(server, app);
        // A set-up activity supplies the lifecycle the subscription is tied to.
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        int[] expired = {0};
        NativeKeepAlive.Companion.subscribeToSessionExpirations(owner, () -> {
            expired[0]++;
            return Unit.INSTANCE;
        });
        beat();
        assertEquals("live session", 0, expired[0]);
        endSession();
        beat();
        assertEquals("ended session", 1, expired[0]);
        server.stop();
        beat();
        // An unreachable portal gives no answer, so it does not count as an ended session.
        assertEquals("portal unreachable", 1, expired[0]);
    }

    /** One heartbeat, run on this thread. */
    private void beat() {
        // The overridden schedule runs the task once, immediately, on this thread, so enable
        // amounts to a single heartbeat. This relies on enable using the delay-and-period
        // overload.
        NativeKeepAlive keepAlive = new NativeKeepAlive();
        keepAlive.injectUnitTestTimer(new Timer(true) {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                task.run();
            }
        });
        // enable starts the heartbeat and disable stops further ones; idling then delivers the
        // result to main-thread subscribers.
        keepAlive.enable(app);
        keepAlive.disable();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void endSession() throws Exception {
        // The app's own session cookie is sent, so the server ends that session.
        Request logout = new Request.Builder().url(server.baseUrl() + "/logout")
                .header("Cookie", HLSharePreference.getSessionCookie(app)).build();
        // Redirects are not followed, so the call stops at the logout response, which is closed to
        // free the connection.
        new OkHttpClient.Builder().followRedirects(false).build().newCall(logout).execute().close();
    }

    private ActivityController<MainWebViewActivity> open(String link) {
        // No link means a plain launch with ACTION_MAIN; otherwise the link arrives as ACTION_VIEW
        // data. Either way, setup takes the activity through create, start and resume.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(MainWebViewActivity.class, intent).setup();
    }

    private IxravioAppSwitchEnum route(String link) {
        return IxravioAppSwitchEnum.getAppSwitchEnum(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), app);
    }

    private static WebView webView(MainWebViewActivity activity) {
        return activity.findViewById(R.id.main_webView);
    }

    private static String page(MainWebViewActivity activity) {
        // The last URL handed to the web view, since Robolectric's web view loads no page.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static String dialogArgument(MainWebViewActivity activity, String key) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // Null while no dialog is tagged, so waitFor can poll for one.
        return dialog == null ? null : dialog.requireArguments().getString(key);
    }

    private static String enc(String value) throws Exception {
        // The encrypted tokens can contain characters such as + and / that must be escaped inside
        // a query.
        return URLEncoder.encode(value, "UTF-8");
    }
}
