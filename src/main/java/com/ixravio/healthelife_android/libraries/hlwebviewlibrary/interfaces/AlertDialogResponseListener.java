/*
 * Receives the user's yes or no answer to the push notification prompt. The nested Default logs
 * the answer, saves it in shared preferences, and on opt-in sets up notification channels and then
 * requests notification permissions.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces;

import android.app.Activity;

import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger;
import com.ixravio.healthelife_android.util.NotificationSetupUtil;

import java.util.HashMap;
import java.util.Map;

public interface AlertDialogResponseListener {

    void onAlertDialogResponseSelected(boolean granted);

    class Default implements AlertDialogResponseListener {

        private final Activity activity;

        public Default(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAlertDialogResponseSelected(boolean isOptedIn) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("action", "asking_for_push_permission");
            // Logged as the string "true" or "false".
            attributes.put("user_response", Boolean.toString(isOptedIn));
            new Logger().logUserAction("push", "user_response", attributes);

            HLSharePreference.setAllowPushNotificationBoolean(isOptedIn, activity);

            // On opt-out only the log and the stored false happen; channels are configured before
            // permissions are requested.
            if (isOptedIn) {
                NotificationSetupUtil.configureChannels(activity);
                NotificationSetupUtil.requestPermissions(activity);
            }
        }
    }
}
