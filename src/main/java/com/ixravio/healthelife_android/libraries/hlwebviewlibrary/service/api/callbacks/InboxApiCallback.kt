/*
 * Handles a Retrofit reply carrying a MessageList and makes one listener call per reply. A
 * successful status with a body calls onListApiCallSuccess with that body. An error status, a
 * missing body or a network failure calls onListApiCallFailure. Each outcome is logged as a
 * native_http_request success or error.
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
 * Nothing here is specific to the inbox; the same callback fits any Call<MessageList>, such as the
 * trash or outbox requests.
 */
class InboxApiCallback(private val listener: MessagingListApiListener) : Callback<MessageList> {
    var logger: Logger = Logger()

    override fun onResponse(call: Call<MessageList>, response: Response<MessageList>) {
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call, response)
        if (response.isSuccessful && response.body() != null) {
            logger.logUserAction("native_http_request", "success", attributes)
            listener.onListApiCallSuccess(response.body()!!)
        } else {
            logger.logUserAction("native_http_request", "error", attributes)
            listener.onListApiCallFailure()
        }
    }

    override fun onFailure(call: Call<MessageList>, t: Throwable) {
        val attributes = HLServiceUtil.buildNewRelicFailureAttribute(call, t)
        logger.logUserAction("native_http_request",
                "error", attributes)
        listener.onListApiCallFailure()
    }
}
