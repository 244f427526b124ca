/*
 * Handles the reply to a consumer push-notification registration. A status from 200 to 204 sets
 * the registered flag on HLBaseWebViewClient and logs a push registered action. Any other status,
 * or a network failure, logs a push error with the failure message in hl_error.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PushNotificationRegistration
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients.HLBaseWebViewClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConsumerPushRegisterCallback : Callback<PushNotificationRegistration> {
    var logger: Logger = Logger()

    override fun onFailure(call: Call<PushNotificationRegistration>, t: Throwable) {
        val newRelicEventAttributes = HashMap<String, Any>()
        newRelicEventAttributes["hl_error"] = t.message ?: "Consumer push notification registration failed: Throwable or message was null."
        logger.logUserAction("push", "error", newRelicEventAttributes)
    }

    override fun onResponse(call: Call<PushNotificationRegistration>, response: Response<PushNotificationRegistration>) {
        // Any other status counts as an error, including other 2xx codes such as 206; this
        // callback only ever sets the flag to true and never clears it.
        if (response.code() in 200..204) {
            HLBaseWebViewClient.deviceRegisteredPushNotifications = true
            logger.logUserAction("push", "registered", null)
        } else {
            val newRelicEventAttributes = HashMap<String, Any>()
            newRelicEventAttributes["hl_error"] = response.message()
            logger.logUserAction("push", "error", newRelicEventAttributes)
        }
    }
}
