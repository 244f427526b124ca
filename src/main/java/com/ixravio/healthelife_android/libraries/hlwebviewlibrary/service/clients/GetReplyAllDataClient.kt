/*
 * Fetches the reply-all recipients for a message. It parses the response with a lenient Gson that
 * decodes MessageDetails through MessageDetailsDeserializer. Failed or unsuccessful calls yield
 * null.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients

import android.content.Context

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.MessageDetailsDeserializer
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageDetails
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ReplyAllRecipientsResponse
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.RetrofitClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.MessagingApi
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import com.google.gson.GsonBuilder

import retrofit2.Retrofit

/** Client to call getReplyAllData.
 */
object GetReplyAllDataClient {
    suspend fun getReplyAllData(context: Context, personId: String, messageId: String, retrofit: Retrofit? = null): ReplyAllRecipientsResponse? {
        // Lenient mode accepts JSON that strict Gson rejects. This Gson only takes effect when no
        // Retrofit instance is supplied, because a passed instance keeps the converter it was
        // built with.
        val gson = GsonBuilder()
                .registerTypeAdapter(MessageDetails::class.java, MessageDetailsDeserializer())
                .setLenient()
                .create()

        val service = (retrofit ?: RetrofitClient.getRetrofitInstance(HLServiceUtil.getPortalUrl(context), getMessagingGetHeaders(context), gson)).create(MessagingApi::class.java)

        // The person id is reused as the log name for the response.
        return service.getReplyAllRecipients(personId, messageId, true).executeRetrofitCall(personId)
    }
}
