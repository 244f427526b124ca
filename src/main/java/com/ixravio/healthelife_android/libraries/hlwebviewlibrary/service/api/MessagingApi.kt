/*
 * Retrofit endpoints for messaging: inbox, trash and outbox lists, one message's detail, the
 * routable contacts, and the recipients for a reply.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ContactList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ReplyAllRecipientsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MessagingApi {
    @GET("/messaging")
    fun getInbox() : Call<MessageList>

    @GET("/messaging/trash")
    fun getTrash() : Call<MessageList>

    @GET("/messaging/outbox")
    fun getOutbox() : Call<MessageList>

    /**
     * boxName follows /messaging with no separator and is not URL-encoded, so it must bring its
     * own leading slash or be empty; for example "/trash" gives
     * /messaging/trash/{person_id}/{message_id}.
     */
    @GET("/messaging{box_name}/{person_id}/{message_id}")
    fun getMessageDetail(@Path("box_name",encoded = true) boxName : String, @Path("person_id", encoded = true) personId: String,
                         @Path("message_id", encoded = true) messageId: String) : Call<Message>

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path instead of
     * the host root.
     */
    @GET("routing/general-message")
    fun getContacts() : Call<ContactList>

    @GET("/messaging/{person_id}/{message_id}/reply")
    fun getReplyAllRecipients(@Path("person_id", encoded = true) personId: String,
                              @Path("message_id", encoded = true) messageId: String, @Query("replyAll") replyAll : Boolean) : Call<ReplyAllRecipientsResponse>
}
