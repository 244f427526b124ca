/*
 * Turns the Retrofit reply for the routable contact list into a single listener call.
 * onContactApiCallSuccess receives the list only when the status is successful and a body is
 * present. Every other case calls onContactApiCallFailure, including network failures. Each
 * outcome is logged as a native_http_request success or error.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks

import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ContactList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.ContactApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The listener is required and fixed at construction, unlike the nullable, settable listeners of
 * the other callbacks.
 */
class ContactApiCallback(private val listener: ContactApiListener) : Callback<ContactList> {
    var logger: Logger = Logger()

    override fun onResponse(call: Call<ContactList>, response: Response<ContactList>) {
        val attributes = HLServiceUtil.buildNewRelicSuccessAttributes(call, response)
        response.body()?.let { contactList ->
            if (response.isSuccessful) {
                logger.logUserAction("native_http_request", "success", attributes)
                listener.onContactApiCallSuccess(contactList)
                return
            } else {
                logger.logUserAction("native_http_request", "error", attributes)
                listener.onContactApiCallFailure()
            }
        } ?: run{
            logger.logUserAction("native_http_request", "error", attributes)
            listener.onContactApiCallFailure()
        }
    }

    override fun onFailure(call: Call<ContactList>, t: Throwable) {
        val attributes = HLServiceUtil.buildNewRelicFailureAttribute(call, t)
        logger.logUserAction("native_http_request", "error", attributes)
        listener.onContactApiCallFailure()
    }
}
