/*
 * Registers this device for push notifications with a mobile server through Retrofit, using values
 * from shared preferences. callConsumerPushRegisterApi chooses the application URL from either the
 * base web URL or the push registration host, depending on the consumer-facing flag. It takes that
 * URL's host and sends it with the device type, the locale language, the stored FCM token and the
 * app id. ConsumerPushRegisterCallback handles the response asynchronously. Extending
 * ContextWrapper lets the instance serve as the Context for every preference read.
 */
package com.ixravio.healthelife_android.util;

import android.content.Context;
import android.content.ContextWrapper;

import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PushNotificationRegistration;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.RetrofitClient;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.PushNotificationApi;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.ConsumerPushRegisterCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TokenRegistrationUtil extends ContextWrapper {
    private final Logger logger = new Logger();

    public TokenRegistrationUtil(final Context context) {
        super(context);
    }

    /**
     * Registers the device's FCM token for push notifications.
     */
    public void callConsumerPushRegisterApi(String token) {
        Map<String, String> headerParams = new HashMap<>();
        // The token argument becomes the Cookie header value; the FCM token sent in the body is
        // read separately from preferences.
        headerParams.put("Cookie", token);
        headerParams.put("Accept", "application/json");

        URI applicationUri;
        // The same flag chooses the URL source and is sent in the registration body.
        boolean consumerFacingEnabled = HLSharePreference.getConsumerNotificationServiceEnabledBoolean(this);
        try {
            if (consumerFacingEnabled) {
                applicationUri = new URI(HLSharePreference.getBaseWebUrl(this));
            } else {
                applicationUri = new URI(HLSharePreference.getPushRegistrationHost(this));
            }

        } catch (URISyntaxException uriSyntaxException) {
            Map<String, Object> errorData = new HashMap<>();
            errorData.put("ERROR_TEXT_KEY", uriSyntaxException.toString());
            this.logger.logUserAction("failed", "push", errorData);
            return;
        }
        // An empty stored URL parses to an empty URI, so registration is skipped without any
        // logging.
        if (applicationUri.toString().isEmpty()) {
            return;
        }

        // getHost returns null for a URI with no authority, such as a bare path, and that null is
        // passed on.
        String appHostUrl = applicationUri.getHost();
        String deviceType = "android";
        // Only the language code is sent, for example "en", without the country.
        String language = Locale.getDefault().getLanguage();
        String token_fcm = HLSharePreference.getFCMToken(this);
        String ixravioAppId = HLSharePreference.getIxravioAppID(this);

        // Requests go to the mobile server URL from preferences, not to the application host, and
        // carry the Cookie and Accept headers.
        PushNotificationApi pushNotificationApi = RetrofitClient.getRetrofitInstance(HLSharePreference.getHLMobileServerUrl(this), headerParams).create(PushNotificationApi.class);

        PushNotificationRegistration pushNotificationRegistration = new PushNotificationRegistration(appHostUrl, language, deviceType, token_fcm, ixravioAppId, consumerFacingEnabled);
        // enqueue returns at once; success or failure is reported only to the callback.
        pushNotificationApi.registerPushNotifications(pushNotificationRegistration).enqueue(new ConsumerPushRegisterCallback());
    }
}
