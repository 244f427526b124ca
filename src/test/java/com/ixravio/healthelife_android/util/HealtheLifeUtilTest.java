/*
 * Tests how IxravioAppSwitchEnum.getAppSwitchEnum picks a launch route from a VIEW intent and
 * stored state. Links are matched by scheme, host and path against the stored portal URL, and held
 * tokens send login links to the disclosure route. Without a link, quick start is chosen only when
 * the site's biometric flag is set, it has no identity-provider URL and the device has a
 * fingerprint set up. The portal URL is set before each test and tokens are cleared after it,
 * because AuthenticationSession is a shared singleton.
 */
package com.ixravio.healthelife_android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;

import com.ixravio.healthelife_android.enums.IxravioAppSwitchEnum;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.model.SiteModel;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The launch checks, through the routing that asks them. */
@RunWith(RobolectricTestRunner.class)
public class HealtheLifeUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void portal() {
        HLSharePreference.setBaseWebUrl("https://portal.example/", context);
    }

    @After
    public void logOut() {
        AuthenticationSession.getInstance().setRefreshToken(null);
        AuthenticationSession.getInstance().setConsumerAccessToken(null);
    }

    @Test
    public void linksRouteByTheirSchemeHostAndPath() {
        // The custom scheme routes as a deep link whatever the portal host is.
        assertEquals(IxravioAppSwitchEnum.DEEPLINK, route("com.example.portalapp.play://tenants/org-1"));
        assertEquals(IxravioAppSwitchEnum.CONSUMER_DEEPLINK, route("https://portal.example/successful_login?access_token=a"));
        assertEquals(IxravioAppSwitchEnum.APP_LINK, route("https://portal.example/messaging"));
        // A different host, or plain http to the portal host, falls back to disclosure, so a match
        // needs both https and the stored host.
        assertEquals(IxravioAppSwitchEnum.PROMINENT_DISCLOSURE, route("https://other.example/successful_login"));
        assertEquals(IxravioAppSwitchEnum.PROMINENT_DISCLOSURE, route("http://portal.example/messaging"));
    }

    @Test
    public void heldTokensTurnTheLoginLinksOff() {
        // Only the access token is held here, yet the portal link already stops routing as an app
        // link.
        AuthenticationSession.getInstance().setConsumerAccessToken("access");
        assertEquals(IxravioAppSwitchEnum.PROMINENT_DISCLOSURE, route("https://portal.example/messaging"));
        AuthenticationSession.getInstance().setRefreshToken("refresh");
        // Once the refresh token is also held, the login callback link is turned off too.
        assertEquals(IxravioAppSwitchEnum.PROMINENT_DISCLOSURE, route("https://portal.example/successful_login"));
    }

    @Test
    public void biometricLoginNeedsTheSiteFlagNoIdentityProviderAndAnEnrolledDevice() {
        // Acknowledging the disclosure and storing an intent URL let routing reach the web-view
        // and quick-start choice.
        HLSharePreference.setHasAcknowledgedProminentDisclosure(context);
        HLSharePreference.setIntentUrl("https://portal.example/inbox", context);
        SiteModel site = new SiteModel();
        // An empty identity-provider URL counts as having none.
        site.setIdpUrl("");
        site.setFeatures(List.of());
        SiteChangeUtil.setSelectedSiteModel(site, context);
        HLSharePreference.setQSBiometricEnabledBoolean(true, context);
        // The biometric flag is on, but with no fingerprint hardware the device check fails and
        // the web view loads.
        assertEquals(IxravioAppSwitchEnum.LOAD_WEB_VIEW, route(null));

        // Every device condition is met from here: the feature, detected hardware with one
        // enrolled fingerprint, and a secure lock screen.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        assertEquals(IxravioAppSwitchEnum.QUICK_START, route(null));

        // The site is saved again, because routing reads the stored site, not this object.
        site.setIdpUrl("https://portal.example/login");
        SiteChangeUtil.setSelectedSiteModel(site, context);
        assertEquals(IxravioAppSwitchEnum.LOAD_WEB_VIEW, route(null));
    }

    /**
     * With a null link the intent carries no data, which is the plain-launch case.
     */
    private IxravioAppSwitchEnum route(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (link != null) intent.setData(Uri.parse(link));
        return IxravioAppSwitchEnum.getAppSwitchEnum(intent, context);
    }
}
