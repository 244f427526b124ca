/*
 * Delivers a MessageList fetched by Retrofit to a MessagingListApiListener and logs each outcome
 * as a "native_http_request" user action before the listener is called. Errors that produce no
 * response arrive in onFailure. A non-2xx status or a null body is handled inside onResponse. Both
 * end in onListApiCallFailure.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MessagingListApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * TrashApiCallback uses the same listener type, so a listener shared by both callbacks gets the
 * same methods from either request.
 */
class OutboxApiCallback(
    outboxApiListener: MessagingListApiListener
) : Callback<MessageList> {

    var logger = Logger()
    private val listener: MessagingListApiListener = outboxApiListener

    override fun onFailure(
        call: Call<MessageList?>,
        t: Throwable
    ) {
        logger.logUserAction(
            "native_http_request", "error",
            HLServiceUtil.buildNewRelicFailureAttribute(call,t))
        listener.onListApiCallFailure()
    }

    override fun onResponse(
        call: Call<MessageList?>,
        response: Response<MessageList?>
    ) {
        // Built once from the call and the response, and used for whichever log entry follows.
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call,response)
        val responseBody = response.body()
        if (response.isSuccessful && responseBody != null) {
            logger.logUserAction("native_http_request", "success",
                attributes)
            listener.onListApiCallSuccess(responseBody)
        } else {
            logger.logUserAction("native_http_request", "error",
                attributes)
            listener.onListApiCallFailure()
        }
    }
}
