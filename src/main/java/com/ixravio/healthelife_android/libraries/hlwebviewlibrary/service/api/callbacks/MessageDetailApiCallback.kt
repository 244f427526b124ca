/*
 * Reports the result of a Retrofit request for one message to a MessageDetailApiListener, and logs
 * each outcome through Logger as a "native_http_request" user action. On both paths the logged URL
 * first goes through maskUrl with the person id, then with the message id. A non-2xx status or an
 * empty body is sent on to onFailure, so the listener gets one callback per call in every case.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.maskUrl
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MessageDetailApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * personId and messageId are kept only so they can be passed to maskUrl when the request URL is
 * logged.
 */
class MessageDetailApiCallback(
    messageDetailApiListener: MessageDetailApiListener,
    private val personId: String,
    private val messageId: String
) : Callback<Message> {

    var logger = Logger()
    private val listener: MessageDetailApiListener = messageDetailApiListener

    override fun onFailure(
        call: Call<Message?>,
        t: Throwable
    ) {
        logger.logUserAction("native_http_request", "error", HLServiceUtil.buildNewRelicFailureAttribute(call, t, call.request().url.maskUrl(personId).maskUrl(messageId).toString()))
        listener.onMessageDetailApiCallFailure()
    }

    override fun onResponse(
        call: Call<Message?>,
        response: Response<Message?>
    ) {
        val responseBody = response.body()
        if (response.isSuccessful && responseBody != null) {
            val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call, response, call.request().url.maskUrl(personId).maskUrl(messageId).toString())
            logger.logUserAction("native_http_request", "success", attributes)
            listener.onMessageDetailApiCallSuccess(responseBody)
        } else {
            // Reusing onFailure logs an "error" entry built from this exception and then calls
            // onMessageDetailApiCallFailure.
            onFailure(call, Exception("Unsuccessful HTTP status code"))
        }
    }
}
