/*
 * Passes the result of a Retrofit call that returns a NotificareResponse to a
 * NotificareApiListener, and records it as a "native_http_request" user action through Logger. On
 * the failure paths the listener is notified first and the log entry is written afterwards. On
 * success the order is reversed.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.NotificareResponse
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.NotificareApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificareResponseCallback(
    notificareApiListener: NotificareApiListener
) : Callback<NotificareResponse> {

    private val listener: NotificareApiListener = notificareApiListener
    var logger = Logger()

    override fun onFailure(
        call: Call<NotificareResponse?>,
        t: Throwable
    ) {
        listener.onNotificareCallFailure()
        logger.logUserAction(
            "native_http_request", "error",
           HLServiceUtil.buildNewRelicFailureAttribute(call, t)
        )
    }

    override fun onResponse(
        call: Call<NotificareResponse?>,
        response: Response<NotificareResponse?>
    ) {
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call,response)
        val responseBody = response.body()
        // A 2xx status with a null body counts as a failure. It is logged as "error" with
        // attributes built from the response, not from a Throwable.
        if (response.isSuccessful && responseBody != null) {
            logger.logUserAction(
                "native_http_request",
                "success", attributes)
            listener.onNotificareCallSuccess(responseBody)
        } else {
            listener.onNotificareCallFailure()
            logger.logUserAction(
                "native_http_request", "error", attributes)
        }
    }
}
