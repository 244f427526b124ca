/*
 * Delivers a MessageList from a Retrofit call to a MessagingListApiListener, and logs each outcome
 * as a "native_http_request" user action before the listener is called. Errors that produce no
 * response go to onFailure. A non-2xx status or a null body is handled in onResponse and logged
 * with attributes built from the response.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MessagingListApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrashApiCallback(
    trashApiListener: MessagingListApiListener
) : Callback<MessageList> {

    var logger = Logger()
    private val listener: MessagingListApiListener = trashApiListener

    override fun onFailure(
        call: Call<MessageList>,
        t: Throwable
    ) {
        logger.logUserAction(
            "native_http_request", "error",
            HLServiceUtil.buildNewRelicFailureAttribute(call,t)
        )
        listener.onListApiCallFailure()
    }

    override fun onResponse(
        call: Call<MessageList?>,
        response: Response<MessageList?>
    ) {
        // Built once, before the status check, and used for either the success entry or the error
        // entry.
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call,response)
        val responseBody = response.body()
        // A null body is treated as a failure even when the status is 2xx, so onListApiCallSuccess
        // always gets a non-null MessageList.
        if (response.isSuccessful && responseBody != null) {
            logger.logUserAction(
                "native_http_request",
                "success", attributes
            )
            listener.onListApiCallSuccess(responseBody)
        } else {
            logger.logUserAction(
                "native_http_request", "error",
                attributes
            )
            listener.onListApiCallFailure()
        }
    }
}
