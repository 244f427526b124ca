package com.ixravio.healthelife_android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricStateHelper;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.presenter.QuickStartActivity;

/**
 * Checks that decide how the app is launched and which login it offers.
 */
public class HealtheLifeUtil {

    /**
     * Path the identity provider redirects to after a login, see BuildVar.getIdpAuthPath.
     */
    private static final String LOGIN_REDIRECT_PATH = "/successful_login";

    /**
     * Null and "" are both absent; whitespace counts as present.
     */
    public static boolean isStringPresent(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * True when the intent carries a link with exactly this host and scheme, e.g.
     * "com.example.portalapp.play://tenants/..." for host "tenants".
     */
    public static boolean isIntentValid(Intent intent, String host, String scheme) {
        // A plain launch has no data, so the result is false.
        Uri data = intent.getData();
        // Host and scheme must match exactly; the comparison is case-sensitive.
        return data != null && data.getHost() != null && data.getHost().equals(host)
                && data.getScheme() != null && data.getScheme().equals(scheme);
    }

    /**
     * App links are links to the portal the app shows (its base web URL), so they share its scheme
     * and host.
     */
    public static String getConsumerSdkHost(Context context) {
        // A stored URL with no host gives null, and then isIntentValid matches no link.
        return Uri.parse(HLSharePreference.getBaseWebUrl(context)).getHost();
    }

    public static String getConsumerSdkScheme(Context context) {
        return Uri.parse(HLSharePreference.getBaseWebUrl(context)).getScheme();
    }

    /**
     * An app link to the portal's login redirect page, which brings back the tokens of a login.
     */
    public static boolean isIntentAppLinkLogin(Intent intent, Context context) {
        // The && order lets getData() be used here: isIntentValid has already seen it is non-null.
        // The path must equal "/successful_login" exactly, so a trailing slash fails.
        return isIntentValid(intent, getConsumerSdkHost(context), getConsumerSdkScheme(context))
                && LOGIN_REDIRECT_PATH.equals(intent.getData().getPath());
    }

    /**
     * Sites with an identity provider log in on its web page rather than on the quick start screen.
     */
    public static boolean isIxravioIdpApp(Context context) {
        // An empty or null IdP URL means the site logs in on quick start.
        return isStringPresent(SiteChangeUtil.getSelectedSiteIdpAuthUrl(context));
    }

    /**
     * The site offers biometric login on quick start and the device has a secured lock with
     * enrolled fingerprints.
     */
    public static boolean appCanUseBiometricLogin(Context context) {
        // The two preference checks run before the device is queried.
        return HLSharePreference.getQSBiometricEnabledBoolean(context)
                && !isIxravioIdpApp(context)
                && BiometricStateHelper.deviceHasBiometricsSetup(context);
    }

    public static void startQuickStartActivity(Context context) {
        context.startActivity(new Intent(context, QuickStartActivity.class));
    }
}
