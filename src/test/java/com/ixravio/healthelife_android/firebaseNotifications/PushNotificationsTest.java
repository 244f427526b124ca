/*
 * Drives the Firebase messaging service, the main web-view screen and the web client against a
 * local server to check push handling end to end. Each test resets two static flags on
 * HLBaseWebViewClient, starts the server on a free port and picks a site through TestSupport.
 * Token tests call onNewToken and then poll the server's debug endpoint until the registration
 * shows up. Message tests feed RemoteMessage bundles into onMessageReceived and inspect what
 * Robolectric's NotificationManager shadow recorded. The prompt test signs in, fires
 * onPageFinished by hand, and checks the opt-in dialog, both channels, the permission request and
 * the registration.
 */
package com.ixravio.healthelife_android.firebaseNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.enums.IxravioAppSwitchEnum;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients.HLBaseWebViewClient;
import com.ixravio.healthelife_android.presenter.MainWebViewActivity;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.StandInServer;

/** J15: token registration at the mobile server, push -> notification -> main screen, the opt-in prompt. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    /**
     * The Robolectric application, used for preferences, system services and permission grants in
     * every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server and its own list
     * of registrations.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Both flags are static, so they keep their values from earlier tests in the same JVM;
        // resetting them means the waits on deviceRegisteredPushNotifications only see a
        // registration made by this test.
        HLBaseWebViewClient.isCloudSessionCookiePresent = false;
        HLBaseWebViewClient.deviceRegisteredPushNotifications = false;
        // Port 0 lets the server take any free port; baseUrl() then carries the port it actually
        // got.
        server = StandInServer.start(0);
        TestSupport.pickSite(server, "Example Health Portal", app);
    }

    @After
    public void tearDown() {
        // Stopping releases the port and the server thread, so servers from earlier tests do not
        // keep running.
        server.stop();
    }

    /**
     * Returns the server's record of token registrations as raw text; callers search it for JSON
     * fragments such as "token":"token-1" instead of parsing it.
     */
    private String registrations() {
        Request request = new Request.Builder().url(server.baseUrl() + "/debug/push-registrations").build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            // Wrapping the IOException in an AssertionError makes a network failure fail the test
            // without every caller declaring the checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void newTokenIsRegisteredWithTheMobileServer() throws Exception {
        Robolectric.buildActivity(MainWebViewActivity.class).setup();
        // A created service instance is fetched and onNewToken is called on it directly, the way
        // Firebase would hand a new token to the app.
        Robolectric.buildService(HLFireBaseMessagingService.class).create().get().onNewToken("token-1");

        // Registration finishes asynchronously; waitFor polls the static flag and returns false if
        // it never becomes true, which fails the assertion.
        assertTrue(TestSupport.waitFor(() -> HLBaseWebViewClient.deviceRegisteredPushNotifications));
        String stored = registrations();
        // The body is passed as the failure message, so a failed check prints everything the
        // server stored.
        assertTrue(stored, stored.contains("\"token\":\"token-1\""));
        assertTrue(stored, stored.contains("\"appId\":\"com.example.portalapp.play\""));
        assertTrue(stored, stored.contains("\"baseUri\":\"127.0.0.1\""));

        // a fresh install on a site without the consumer notification service registers its portal's host
        app.getSharedPreferences("hl_prefrence", 0).edit().clear().commit();
        // The flag is still true from the first registration here, so the test waits on the
        // server's contents for token-3 rather than on the flag.
        TestSupport.pickSite(server, "Example Wellness", app);
        Robolectric.buildActivity(MainWebViewActivity.class).setup();
        Robolectric.buildService(HLFireBaseMessagingService.class).create().get().onNewToken("token-3");
        assertTrue(TestSupport.waitFor(() -> registrations().contains("\"token\":\"token-3\"")));
    }

    /**
     * Builds a data-only message from a Bundle with msg-url, title and body keys; the msg-url
     * value is what later appears as an extra on the tap intent.
     */
    private static RemoteMessage push(String url, String title) {
        Bundle data = new Bundle();
        data.putString("msg-url", url);
        data.putString("title", title);
        data.putString("body", "You have a new message.");
        return new RemoteMessage(data);
    }

    @Test
    public void eachPushOpensItsOwnPageInTheMainScreen() {
        // Granting POST_NOTIFICATIONS through the application shadow keeps a missing runtime
        // permission from blocking the posts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        HLFireBaseMessagingService service = Robolectric.buildService(HLFireBaseMessagingService.class).create().get();
        String first = server.baseUrl() + "/messaging";
        service.onMessageReceived(push(first, "Message"));
        // Two pushes with different URLs and titles; the size check of 2 shows the second one did
        // not replace the first.
        service.onMessageReceived(push(server.baseUrl() + "/appointments", "Appointment"));

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, shown.size());
        // before the opt-in prompt created it, the push's channel exists
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(shown.get(0).getChannelId()));
        // Stays null if no notification is titled Message; the getStringExtra call below would
        // then throw and fail the test.
        Intent tap = null;
        for (Notification notification : shown) {
            // getSavedIntent returns the Intent wrapped inside the notification's PendingIntent,
            // which is what a tap would launch.
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainWebViewActivity.class.getName(), intent.getComponent().getClassName());
            // The title picks out the first push's notification, so the test does not rely on the
            // order in which the shadow lists them.
            if (notification.extras.getString(Notification.EXTRA_TITLE).equals("Message")) tap = intent;
        }
        assertEquals(first, tap.getStringExtra("msg-url"));

        // Launching the main screen with the tap intent reproduces what the system does when the
        // notification is tapped.
        MainWebViewActivity screen = Robolectric.buildActivity(MainWebViewActivity.class, tap).setup().get();
        String loaded = shadowOf((WebView) screen.findViewById(R.id.main_webView)).getLastLoadedUrl();
        // Only the start of the loaded URL is checked, so anything the screen appends after the
        // push's URL is accepted.
        assertTrue(loaded, loaded.startsWith(first));
    }

    @Test
    public void pushIsNotShownWhenTheUserTurnedPushesOff() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the opt-out stored, the message must produce no notification even though posting is
        // permitted.
        HLSharePreference.setAllowPushNotificationBoolean(false, app);
        Robolectric.buildService(HLFireBaseMessagingService.class).create().get().onMessageReceived(push("x", "Message"));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void emptyMsgUrlIsNotRoutedAsAPush() {
        // An empty msg-url extra is present but must not make getAppSwitchEnum choose
        // PUSH_NOTIFICATION; the same intent with a real URL must.
        Intent intent = new Intent(app, MainWebViewActivity.class).putExtra("msg-url", "");
        assertNotEquals(IxravioAppSwitchEnum.PUSH_NOTIFICATION, IxravioAppSwitchEnum.getAppSwitchEnum(intent, app));
        intent.putExtra("msg-url", server.baseUrl() + "/messaging");
        assertEquals(IxravioAppSwitchEnum.PUSH_NOTIFICATION, IxravioAppSwitchEnum.getAppSwitchEnum(intent, app));
    }

    @Test
    public void portalSessionRegistersTheDeviceAndAsksOnceForPushes() throws Exception {
        // A token is stored up front, as if onNewToken had already run, so the web client has
        // something to register once a portal session exists.
        HLSharePreference.setFCMToken("token-2", app);
        TestSupport.signIn(server, app);
        MainWebViewActivity screen = Robolectric.buildActivity(MainWebViewActivity.class).setup().get();
        WebView webView = screen.findViewById(R.id.main_webView);
        // onPageFinished is called directly on a fresh client for the portal root, standing for
        // the page load that follows sign-in.
        new HLBaseWebViewClient(screen).onPageFinished(webView, server.baseUrl() + "/");

        // The most recently shown dialog; non-null means the opt-in prompt appeared.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        ((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted by the button's click handler runs only when the main looper is idled, so
        // the preference and channel checks must come after this.
        ShadowLooper.idleMainLooper();
        assertTrue(HLSharePreference.getAllowPushNotificationBoolean(app));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(HLFireBaseMessagingService.HEALTHE_LIFE_NOTIFICATION_CHANNEL_ID));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("IXRAVIO_GENERIC_NOTIFICATIONS"));
        // Accepting the prompt also makes the screen request POST_NOTIFICATIONS at runtime.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(TestSupport.waitFor(() -> HLBaseWebViewClient.deviceRegisteredPushNotifications));
        assertTrue(registrations().contains("\"token\":\"token-2\""));

        // Clearing the flag repeats the conditions of the first page load; the prompt must still
        // not come back.
        HLBaseWebViewClient.isCloudSessionCookiePresent = false;
        new HLBaseWebViewClient(screen).onPageFinished(webView, server.baseUrl() + "/");
        // Being the same instance means no new dialog was created, and the accepted one stays
        // dismissed.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
    }
}
