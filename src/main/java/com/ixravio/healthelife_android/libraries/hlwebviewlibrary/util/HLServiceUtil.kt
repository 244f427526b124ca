/*
 * Builds the portal's base address from the stored web URL, then creates a Retrofit MessagingApi
 * from it and the messaging headers for each messaging call. The inbox, outbox, trash and contact
 * calls are started at once with a callback bound to the listener, and the running call is
 * returned. The JSON message detail call is returned without being started. The HTML detail is
 * fetched synchronously through SimpleHttpClient. The two attribute builders turn a finished call
 * into a map of URL, method and either the status code or the error text; the URL defaults to the
 * request's own.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import android.content.Context
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.encode
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ContactList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.RetrofitClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.SimpleHttpClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.MESSAGING_PREFIX
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.MessagingApi
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.ContactApiCallback
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.InboxApiCallback
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.OutboxApiCallback
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.TrashApiCallback
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.getMessagingGetHeaders
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.ContactApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MessagingListApiListener
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Response

/**
 * Portal service calls of native messaging, and the New Relic attributes their callbacks log.
 */
object HLServiceUtil {

    /**
     * The portal the web view shows (and whose cookies the native calls carry), reduced to scheme,
     * host and port with no trailing slash, e.g. "https://portal.example/home/" gives
     * "https://portal.example"; "" when no portal is stored.
     */
    @JvmStatic
    fun getPortalUrl(context: Context): String =
        HLSharePreference.getBaseWebUrl(context).toHttpUrlOrNull()?.resolve("/")?.toString()?.trimEnd('/') ?: ""

    /**
     * The status comes from the Retrofit Response, which also covers non-2xx replies, so a 404 is
     * logged here with code 404. A caller may pass another URL to log in place of the request's.
     */
    @JvmStatic
    @JvmOverloads
    fun buildNewRelicSuccessAttributes(
        call: Call<*>,
        response: Response<*>,
        url: String = call.request().url.toString()
    ): MutableMap<String, Any> = hashMapOf(
        "param_url" to url,
        "param_methodType" to call.request().method,
        "hl_httpStatusCode" to response.code()
    )

    /**
     * A throwable with no message is logged with fixed text. The map's values are non-null Any, so
     * "param_error" can never hold null.
     */
    @JvmStatic
    @JvmOverloads
    fun buildNewRelicFailureAttribute(
        call: Call<*>,
        t: Throwable,
        url: String = call.request().url.toString()
    ): MutableMap<String, Any> = hashMapOf(
        "param_url" to url,
        "param_methodType" to call.request().method,
        "param_error" to (t.message ?: "Throwable or message was null.")
    )

    /**
     * Built on each call from the portal URL and messaging headers as they are stored at that
     * moment.
     */
    private fun messagingApi(context: Context): MessagingApi =
        RetrofitClient.getRetrofitInstance(getPortalUrl(context), getMessagingGetHeaders(context))
            .create(MessagingApi::class.java)

    /**
     * The returned call is already enqueued. The caller may cancel it but may not execute or
     * enqueue it again, because Retrofit allows a call to run only once.
     */
    @JvmStatic
    fun callInboxApi(listener: MessagingListApiListener): Call<MessageList> =
        messagingApi(listener.getListenerContext()).getInbox().also { it.enqueue(InboxApiCallback(listener)) }

    /**
     * Same pattern as the inbox call, with the outbox list and OutboxApiCallback.
     */
    @JvmStatic
    fun callOutboxApi(listener: MessagingListApiListener): Call<MessageList> =
        messagingApi(listener.getListenerContext()).getOutbox().also { it.enqueue(OutboxApiCallback(listener)) }

    /**
     * Same pattern as the inbox call, with the trash list and TrashApiCallback.
     */
    @JvmStatic
    fun callTrashApi(listener: MessagingListApiListener): Call<MessageList> =
        messagingApi(listener.getListenerContext()).getTrash().also { it.enqueue(TrashApiCallback(listener)) }

    /**
     * Same pattern as the inbox call, but it yields a ContactList and reports to a
     * ContactApiListener.
     */
    @JvmStatic
    fun callContactApi(listener: ContactApiListener): Call<ContactList> =
        messagingApi(listener.getListenerContext()).getContacts().also { it.enqueue(ContactApiCallback(listener)) }

    /**
     * The JSON detail of one message in the list's box; the call is returned unstarted.
     */
    @JvmStatic
    fun buildMessageDetailApi(context: Context, messageListType: MessageListType, message: Message): Call<Message> =
        messagingApi(context).getMessageDetail(messageListType.getBoxName(context), message.personId, message.messageId)

    /**
     * Blocking GET of the message's portal page, "{portal}/messaging{box}/{personId}/{messageId}/";
     * the "personId/messageId/" part is kept out of the logged URL.
     */
    @JvmStatic
    fun getMessageDetailHtmlResponse(context: Context, messageListType: MessageListType, message: Message): SimpleHttpClient.HttpResult {
        // The message id goes through encode() and the person id is used as it is. For example,
        // person "7" and an encoded id "m1" give "7/m1/".
        val idPath = message.personId + "/" + message.messageId.encode() + "/"
        // The portal URL has no trailing slash, so the prefix, the box name and "/" are joined
        // directly after it.
        val url = getPortalUrl(context) + MESSAGING_PREFIX + messageListType.getBoxName(context) + "/" + idPath
        // Map plus Pair replaces any Accept already in the messaging headers, so this request
        // always asks for text/html.
        return SimpleHttpClient.sendGet(context, url, getMessagingGetHeaders(context) + ("Accept" to "text/html"), idPath)
    }
}
