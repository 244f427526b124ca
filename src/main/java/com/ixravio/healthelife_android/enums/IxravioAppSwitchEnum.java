package com.ixravio.healthelife_android.enums;

import android.content.Context;
import android.content.Intent;

import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.util.AuthenticationSession;
import com.ixravio.healthelife_android.util.BuildVar;
import com.ixravio.healthelife_android.util.HealtheLifeUtil;

/**
 * This enum is used to get the enum for AppSwitch option to load the next page of the app.
 */

public enum IxravioAppSwitchEnum {
    CONSUMER_DEEPLINK,
    DEEPLINK,
    PUSH_NOTIFICATION,
    APP_LINK,
    ORG_PICKER,
    LOAD_WEB_VIEW,
    QUICK_START,
    SITE_SEARCH,
    PREPARE_FOR_MIGRATION,
    CHECK_FOR_SITE_DATA_CHANGES,
    PROMINENT_DISCLOSURE;

    /**
     * Helpers read these statics instead of parameters. They are only meaningful after
     * getAppSwitchEnum sets them, and each call overwrites them.
     */
    private static Context context;
    private static Intent intent;
    private static final String APP_HOST = "app";
    private static BuildVar buildVariables;
    private static final String TENANTS_HOST = "tenants";
    private static final String MSG_URL = "msg-url";

    /**
     * This is used to get the appSwitchEnum that decides which page to launch next.
     *
     * @param   aIntent - this is the intent being handled
     * @param   aContext - context of the calling method
     *
     * @return the app switch enum
     */
    public static IxravioAppSwitchEnum getAppSwitchEnum(final Intent aIntent,final Context aContext) {
        // These must be assigned before any helper runs, because the helpers read the static
        // fields.
        intent = aIntent;
        context = aContext;
        buildVariables = new BuildVar();
        // Order sets priority, and the first matching check wins. For example, a tenants deep link
        // returns DEEPLINK even before the prominent disclosure is acknowledged.
        if (hasConsumerMobileDeepLink(context)) {
            return CONSUMER_DEEPLINK;
        } else if (hasDeepLinkIntent()) {
            return DEEPLINK;
        } else if (hasPushNotificationUrl()) {
            return PUSH_NOTIFICATION;
        } else if (hasConsumerSdkApplink(context)) {
            return APP_LINK;
        } else if (!hasAcknowledgedProminentDisclosure()) {
            return PROMINENT_DISCLOSURE;
        } else if (!HealtheLifeUtil.appCanUseBiometricLogin(context) && !HLSharePreference.getIntentUrl(context).isEmpty()){
            return LOAD_WEB_VIEW;
        } else if (shouldShowSiteSearch()){
            return SITE_SEARCH;
        } else if (shouldPrepareForMigration()) {
            return PREPARE_FOR_MIGRATION;
        } else if (isFirstTimeAppOpen(intent, context)) {
            return CHECK_FOR_SITE_DATA_CHANGES;
        } else if (shouldShowQuickStart()){
            return QUICK_START;
        }
        // This is the fallback when no earlier check matches.
        return LOAD_WEB_VIEW;
    }

    private static boolean hasAcknowledgedProminentDisclosure() {
        return HLSharePreference.getHasAcknowledgedProminentDisclosure(context);
    }

    /**
     * This is used to verify the consumer mobile deep link supports both the aaplication Id and the applink,
     * while no refresh token or grant is stored.
     *
     * @param   aContext - context of the calling method
     *
     * @return true false based on the intent url validation
     */
    private static boolean hasConsumerMobileDeepLink(final Context aContext) {
        // Either an app-host intent or an app-link login qualifies, but only while neither a
        // refresh token nor a grant is stored.
        return (HealtheLifeUtil.isIntentValid(intent, APP_HOST, buildVariables.getApplicationId()) ||
            HealtheLifeUtil.isIntentAppLinkLogin(intent, aContext))
            && !HealtheLifeUtil.isStringPresent(AuthenticationSession.getInstance().getRefreshToken())
            && !HealtheLifeUtil.isStringPresent(AuthenticationSession.getInstance().getGrant());
    }

    /**
     * This is used to verify if the sdk app link has a valid host and scheme and no consumer access token
     * is stored yet.
     *
     * @param   aContext - context of the calling method
     *
     * @return true false based on if it has sdk applink
     */
    private static boolean hasConsumerSdkApplink(final Context aContext) {
        // This matches only the consumer SDK host and scheme, and only while no consumer access
        // token is stored.
        return HealtheLifeUtil.isIntentValid(intent, HealtheLifeUtil.getConsumerSdkHost(aContext),
                HealtheLifeUtil.getConsumerSdkScheme(aContext))
                && !HealtheLifeUtil.isStringPresent(AuthenticationSession.getInstance().getConsumerAccessToken());
    }

    private static boolean hasDeepLinkIntent() {
        return HealtheLifeUtil.isIntentValid(intent, TENANTS_HOST, buildVariables.getApplicationId());
    }

    private static boolean hasPushNotificationUrl() {
        return intent.getExtras() != null && HealtheLifeUtil.isStringPresent(intent.getStringExtra(MSG_URL));
    }

    private static boolean isFirstTimeAppOpen(final Intent aIntent, final Context aContext) {
        // isStringPresent guards the action before equals is called on it.
        return aIntent != null && HealtheLifeUtil.isStringPresent(aIntent.getAction()) && aIntent.getAction().equals(Intent.ACTION_MAIN);
    }

    private static boolean shouldPrepareForMigration() {
        return HLSharePreference.getSelectedSiteModel(context).isEmpty() && !HLSharePreference.getBaseWebUrl(context).isEmpty();
    }

    /**
     * Quick start applies only when neither a refresh token nor a consumer access token is stored.
     */
    private static boolean shouldShowQuickStart() {
        return !HealtheLifeUtil.isStringPresent(AuthenticationSession.getInstance().getRefreshToken())
                && !HealtheLifeUtil.isStringPresent(AuthenticationSession.getInstance().getConsumerAccessToken());
    }

    private static boolean shouldShowSiteSearch() {
        return HLSharePreference.getSelectedSiteModel(context).isEmpty() && HLSharePreference.getBaseWebUrl(context).isEmpty();
    }
}
