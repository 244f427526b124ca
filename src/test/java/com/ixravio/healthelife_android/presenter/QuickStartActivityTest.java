/*
 * Drives the disclosure, quick start and fingerprint login screens under Robolectric, moving from
 * one screen to the next by building each started intent as a new activity. Each test begins with
 * a selected site whose portal and identity provider URLs are stored in preferences. Four tests
 * first run signInAndConfirmFingerprint, which signs in on the main screen and accepts the
 * BioDialog prompt, leaving a secured session value under the biometric key. Posted work on the
 * main looper does not run by itself here, so idle runs the queued dialog, fragment and callback
 * work before each check.
 */
package com.ixravio.healthelife_android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricStateHelper;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.model.SiteModel;
import com.ixravio.healthelife_android.util.SiteChangeUtil;

import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The prominent disclosure and the quick start screen with its fingerprint login. */
@RunWith(RobolectricTestRunner.class)
public class QuickStartActivityTest {
    /**
     * Base portal URL; its trailing slash matters, since the learn-more page gets it without the
     * slash and the sign-in redirect appends successful_login straight after it.
     */
    private static final String PORTAL = "https://portal.example/";
    /**
     * Cookie stored as the signed-in session; after a fingerprint login it must come back
     * unchanged for PORTAL, while the value kept on disk must not contain it as plain text.
     */
    private static final String SESSION = "portal_session=https://portal.example/session/7";
    private static final String KEY = QuickStartActivity.BIOMETRIC_KEY;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the setup and signedInMainScreen, which overwrites its IdP URL and stores it again
     * as the selected site.
     */
    private final SiteModel site = new SiteModel();

    @Before
    public void site() {
        // Every test needs a selected site with an IdP URL and an empty feature list; with no site
        // picked, a launch goes to site search instead of the quick start.
        HLSharePreference.setBaseWebUrl(PORTAL, app);
        site.setIdpUrl("https://idp.example/");
        site.setFeatures(List.of());
        SiteChangeUtil.setSelectedSiteModel(site, app);
    }

    @Test
    public void acceptingTheDisclosureGoesOnWithTheLaunch() {
        // The package's launch intent with no disclosure acknowledged yet: the main screen hands
        // off to the disclosure screen and finishes itself.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainWebViewActivity main = Robolectric.buildActivity(MainWebViewActivity.class, launch).setup().get();
        Intent disclosure = shadowOf(main).getNextStartedActivity();
        assertEquals(ProminentDisclosureActivity.class.getName(), disclosure.getComponent().getClassName());
        assertTrue(main.isFinishing());

        ProminentDisclosureActivity screen = Robolectric.buildActivity(ProminentDisclosureActivity.class, disclosure).setup().get();
        // Accepting records the acknowledgment and relaunches the main screen with ACTION_MAIN, so
        // the launch carries on past the disclosure.
        screen.findViewById(R.id.disclosureAcceptButton).performClick();
        assertTrue(HLSharePreference.getHasAcknowledgedProminentDisclosure(app));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
    }

    @Test
    public void quickStartButtonsOpenTheSignInTheSiteChangeAndTheLearnMorePage() {
        HLSharePreference.setHasAcknowledgedProminentDisclosure(app);
        // a start from inside the app (a picked site) with nobody signed in
        MainWebViewActivity main = Robolectric.buildActivity(MainWebViewActivity.class, new Intent()).setup().get();
        // The empty intent makes the main screen start the quick start, and building that started
        // intent runs it; no secured value exists yet, so the fingerprint button stays hidden.
        QuickStartActivity screen = Robolectric.buildActivity(QuickStartActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.login_with_fingerprint_button_id).getVisibility());

        screen.findViewById(R.id.change_site_button_id).performClick();
        assertEquals(SiteChangeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.learn_more_button_id).performClick();
        assertEquals("https://portal.example", shadowOf(screen).getNextStartedActivity().getStringExtra("HL_WEB_VIEW_URL"));

        screen.findViewById(R.id.login_button_id).performClick();
        assertTrue(screen.isFinishing());
        MainWebViewActivity signIn = Robolectric.buildActivity(MainWebViewActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("https://idp.example/login-redirect?to=https://portal.example/successful_login",
                shadowOf((WebView) signIn.findViewById(R.id.main_webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.quickstart_loader_frame_layout).getVisibility());
    }

    @Test
    public void theFingerprintKeepsTheSessionOfASignInForTheNextLogin() {
        ShadowFingerprintManager finger = signInAndConfirmFingerprint();
        // The kept session sits in the HLIFE_STORE preferences under KEY; it must exist and must
        // not hold the readable session path, so it is not the plain cookie text.
        String kept = app.getSharedPreferences("HLIFE_STORE", 0).getString(KEY, "");
        assertFalse(kept.isEmpty() || kept.contains("session/7"));

        // Clearing the cookies proves that the later cookie comes from the kept value, not from
        // the earlier sign-in.
        CookieManager.getInstance().removeAllCookies(null);
        QuickStartActivity screen = Robolectric.buildActivity(QuickStartActivity.class).setup().get();
        View fingerprintLogin = screen.findViewById(R.id.login_with_fingerprint_button_id);
        assertEquals(View.VISIBLE, fingerprintLogin.getVisibility());
        // The click posts the prompt, so idle runs it before the shadow reports success, and idles
        // again so the success callback restores the cookie and starts the portal.
        fingerprintLogin.performClick();
        idle();
        finger.authenticationSucceeds();
        idle();
        assertEquals(SESSION, CookieManager.getInstance().getCookie(PORTAL));
        Intent portal = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainWebViewActivity.class.getName(), portal.getComponent().getClassName());
        // The fingerprint path starts the main screen with an empty sign-in URL, where the Log In
        // path carries a redirect URL.
        assertEquals("", portal.getStringExtra(QuickStartActivity.EXTRA_SIGN_IN_URL));
    }

    @Test
    public void anUnknownFingerIsToldAndTooManyAttemptsEndTheFingerprintLogin() throws Exception {
        ShadowFingerprintManager finger = signInAndConfirmFingerprint();
        QuickStartActivity screen = Robolectric.buildActivity(QuickStartActivity.class).setup().get();
        screen.findViewById(R.id.login_with_fingerprint_button_id).performClick();
        idle();
        // A failed match only updates the prompt's status text; the dialog stays under the
        // BioDialog tag.
        finger.authenticationFails();
        idle();
        DialogFragment prompt = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BioDialog");
        assertEquals(app.getString(R.string.FINGERPRINT_FAILURE_TOAST_MESSAGE),
                ((TextView) prompt.requireView().findViewById(R.id.statusTextView)).getText().toString());

        // The lockout error goes straight to the callback the shadow holds, read by reflection
        // from its static pendingCallback field.
        Field callback = ShadowFingerprintManager.class.getDeclaredField("pendingCallback");
        callback.setAccessible(true);
        ((FingerprintManager.AuthenticationCallback) callback.get(null))
                .onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts.");
        idle();
        // Lockout shows the too-many-attempts alert, removes the prompt, drops the secured value
        // and hides the fingerprint button.
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.FINGERPRINT_TOO_MANY_ATTEMPTS_TITLE), shadowOf(told).getTitle().toString());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("BioDialog"));
        assertFalse(BiometricStateHelper.userHasSecuredValueUnderKey(app, KEY));
        assertEquals(View.GONE, screen.findViewById(R.id.login_with_fingerprint_button_id).getVisibility());
    }

    @Test
    public void aKeyGoneFromTheKeyStoreEndsTheFingerprintLogin() throws Exception {
        signInAndConfirmFingerprint();
        // Deleting the AndroidKeyStore entry named HLSecure plus KEY leaves the stored value
        // unreadable; the click then clears both the preference and the secured value and starts
        // no screen.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        keyStore.deleteEntry("HLSecure" + KEY);
        QuickStartActivity screen = Robolectric.buildActivity(QuickStartActivity.class).setup().get();
        screen.findViewById(R.id.login_with_fingerprint_button_id).performClick();
        idle();
        assertFalse(BiometricStateHelper.userHasSelectedABiometricAuthPreference(app, KEY));
        assertFalse(BiometricStateHelper.userHasSecuredValueUnderKey(app, KEY));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theKeptSessionEndsWithThePortalsAndTheNextSignInOffersTheFingerprintAgain() {
        signInAndConfirmFingerprint();
        MainWebViewActivity main = signedInMainScreen();
        // A logoutFinished local broadcast to the signed-in main screen drops the secured value,
        // so the next quick start hides the fingerprint button.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("logoutFinished")); // the portal signed out
        idle();
        assertFalse(BiometricStateHelper.userHasSecuredValueUnderKey(app, KEY));
        QuickStartActivity screen = Robolectric.buildActivity(QuickStartActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.login_with_fingerprint_button_id).getVisibility());

        signInAndConfirmFingerprint(); // the next sign-in offers it again and keeps its session
        signedInMainScreen().onSessionExpired(); // the keep-alive found the session ended
        // An ended session clears the chosen preference as well as the secured value.
        assertFalse(BiometricStateHelper.userHasSelectedABiometricAuthPreference(app, KEY));
        assertFalse(BiometricStateHelper.userHasSecuredValueUnderKey(app, KEY));
    }

    @Test
    public void neverStopsTheOfferAfterLaterSignIns() {
        // Never in the prompt sets the disabled flag; a logout must keep it, and a later cloud
        // session must not show BioDialog again.
        TestSupport.fingerprintPhone(app);
        MainWebViewActivity main = signedInMainScreen();
        main.onCloudSessionFound();
        idle();
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BioDialog");
        prompt.requireView().findViewById(R.id.neverButton).performClick();
        idle();
        assertTrue(BiometricStateHelper.userHasDisabledBiometricAuth(app, KEY));
        main.onLogoutReceived();
        assertTrue(BiometricStateHelper.userHasDisabledBiometricAuth(app, KEY));

        MainWebViewActivity later = signedInMainScreen();
        later.onCloudSessionFound();
        idle();
        assertNull(later.getSupportFragmentManager().findFragmentByTag("BioDialog"));
    }

    /** A site that offers fingerprint login signs in on the portal; the user confirms the fingerprint prompt. */
    private ShadowFingerprintManager signInAndConfirmFingerprint() {
        // Sets up a fingerprint-capable device and returns its shadow so callers can drive later
        // authentications.
        ShadowFingerprintManager finger = TestSupport.fingerprintPhone(app);
        MainWebViewActivity main = signedInMainScreen();
        // A found cloud session is what shows BioDialog; idle runs the fragment transaction before
        // the lookup.
        main.onCloudSessionFound();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("BioDialog"));
        // Success keeps the session under KEY, after which the user counts as able to use
        // biometric auth.
        finger.authenticationSucceeds();
        idle();
        assertTrue(BiometricStateHelper.userCanUseBiometricAuth(app, KEY));
        return finger;
    }

    /**
     * Acknowledges the disclosure, clears the IdP URL, turns on quick start biometrics and stores
     * SESSION before launching with msg-url PORTAL; the shared site keeps the empty IdP URL for
     * the rest of the test.
     */
    private MainWebViewActivity signedInMainScreen() {
        HLSharePreference.setHasAcknowledgedProminentDisclosure(app);
        site.setIdpUrl("");
        SiteChangeUtil.setSelectedSiteModel(site, app);
        HLSharePreference.setQSBiometricEnabledBoolean(true, app);
        HLSharePreference.setSessionCookie(SESSION, app);
        return Robolectric.buildActivity(MainWebViewActivity.class, new Intent().putExtra("msg-url", PORTAL)).setup().get();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper up to the current clock time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
