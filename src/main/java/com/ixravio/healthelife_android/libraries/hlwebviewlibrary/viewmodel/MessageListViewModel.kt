/*
 * Holds a list of messages in LiveData, starting with placeholder skeleton entries, and fills in
 * each message's contents from a cache file, a detail API call, or a scraped HTML detail page.
 * getMessageList either shows a cached list and then runs getAllMessageDetails, or stores the list
 * call returned by the caller's lambda in listApiCall. Detail loading first applies cached
 * contents, then builds lazy Deferred jobs for messages still lacking contents and starts and
 * awaits them in batches on Dispatchers.Default. Each filled message is patched into the live list
 * and emitted on the main thread through newMessageEmitter. messageListType is lateinit and must
 * be set before any method that builds cache file names or detail requests.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.viewmodel

import android.content.Context
import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.copyAndRemoveAt
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.encode
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.isNotNullOrEmpty
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.updateMessageFromDetails
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageAttachment
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.CompletionStatus
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.EventEmitter
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.NRLogger
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.cacheContents
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.cacheMessageList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.getCachedContents
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.getCachedMessageList
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import okhttp3.Response
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import retrofit2.Call

class MessageListViewModel : ViewModel() {
    companion object {
        /** Number of message details to load at once when getting whole list */
        const val DETAIL_API_CALLS_AT_ONCE = 10
        /** Number of placeholder Message objects */
        const val SKELETON_LIST_SIZE = 8
        /**
         * Index into Uri.pathSegments of an attachment download link: for the path /a/b/c/d/e the
         * segments are [a, b, c, d, e], so index 4 gives e. A link with fewer than five segments
         * makes that lookup throw IndexOutOfBoundsException.
         */
        const val MEDIA_ID_PATH_SEGMENT_NUMBER = 4
    }
    /**
     * Assigned by getMessageList when no cached list exists; this class only stores the call and
     * neither executes nor enqueues it.
     */
    var listApiCall: Call<MessageList>? = null
    /** LiveData for message list, contains a list of messageList */
    internal val messageListLiveData = MutableLiveData<List<Message>>()
    /**
     * Receives each message whose contents were just filled, whether from cache or from the
     * network, always on Dispatchers.Main.
     */
    val newMessageEmitter = EventEmitter<Message>()

    lateinit var messageListType: MessageListType

    /**
     * resetView uses postValue, so the ViewModel can be built off the main thread, but the
     * skeleton appears only once the main thread handles the post.
     */
    init {
        // Initialize the liveData for the message list.
        // Start with a skeleton list
        resetView()
    }

    /** Saves the message list to a cache file */
    private suspend inline fun saveMessageList(messageList: List<Message>, context: Context) {
        // The cache file name depends on messageListType, so this fails if the lateinit property
        // is still unset.
        cacheMessageList(messageList, messageListType.getMessageListCacheFileName(context), context)
    }

    /** Update LiveData and save to cache  */
    private suspend fun postAndSaveMessageList(messageList: List<Message>, context: Context) {
        // postValue returns before the LiveData changes, so observers may see the new list before
        // or after the cache write below finishes.
        messageListLiveData.postValue(messageList)
        saveMessageList(messageList, context)
    }

    /**
     * Make a web request to get the Message details and parse it
     */
    internal fun fetchMessageDetailsFromWeb(message: Message, context: Context): Message? {
        // Do not fetch if the body is not empty
        if (message.contents.isNotNullOrEmpty()) return null
        // Fallback path: fetches the web page for the message instead of the detail API, and
        // returns null on any failure.
        val result = HLServiceUtil.getMessageDetailHtmlResponse(context, messageListType, message)
        val response: Response? = result.response
        // Parsing runs only for a successful result that carries a response; other statuses fall
        // through to null.
        if (result.completionStatus == CompletionStatus.SUCCESS && response != null) {
            try {
                return parseMessageDetailsHtml(message,response)
            } catch (e: Throwable) {
                // Any parse error, including a short attachment link path, is logged with the
                // person and encoded message id and turns into a null result.
                NRLogger.log(response.request, e, message.personId + "/" + message.messageId.encode() + "/")
            }
        }
        return null
    }

    fun setObserver(lifecycleOwner: LifecycleOwner, observer: Observer<List<Message>>) {
        messageListLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * Each placeholder is a default Message(), used only as a skeleton row until real data
     * replaces the list.
     */
    private fun createPlaceholderMessages(size :Int): MutableList<Message> {
        val placeholders = mutableListOf<Message>()
        for (i in 0 until size) {
            placeholders.add(Message())
        }
        return placeholders
    }

    /**
     * Saves whatever the LiveData holds right now, which is the skeleton list if no real list has
     * been set; does nothing while the value is null.
     */
    suspend fun cacheMessageList(context: Context) {
        messageListLiveData.value?.let { saveMessageList(it, context) }
    }

    /**
     * Uses the value setter, so it must run on the main thread.
     */
    fun deleteMessageAt(position: Int) {
        messageListLiveData.value?.let {
            // Sets a copy with the item removed instead of changing the current list in place; set
            // at once, so a second delete starts from this list.
            messageListLiveData.value = it.copyAndRemoveAt(position)
        }
    }

    /**
     * Returns a new filtered list, or an empty list when the LiveData has no value yet.
     */
    fun filterList(predicate: (Message) -> Boolean): List<Message> {
        return messageListLiveData.value?.filter(predicate) ?: emptyList()
    }

    /**
     * Works on a snapshot of the current list, so a list set during this call is not loaded. The
     * cache check reads message.contents on the same object after getCachedContents, so a cache
     * hit is seen, patched into the live list and emitted before any network work starts.
     */
    suspend fun getAllMessageDetails(
        context: Context,
        onFetchStarted: (()->Unit)? = null,
        onFetchDone: (()->Unit)? = null
    ) {
        val messages = getMessageListImmediate()
        for (message in messages) {
            if (message.contents.isNullOrEmpty()) {
                // check cache for contents
                message.getCachedContents(context)
                messageListLiveData.value?.updateMessageFromDetails(message)
                if (message.contents != null) { // found it in cache, update live list
                    withContext(Dispatchers.Main) {
                        newMessageEmitter.emit(message)
                    }
                }
            }
        }
        // Gives other coroutines a turn, and a cancelled caller stops here, before the detail
        // requests are built.
        yield()
        // List of calls to enqueue for loading contents
        withContext(Dispatchers.Default) {
            // Moves job creation and batching off the caller's dispatcher; the blocking detail
            // calls then run on Default threads.
            loadDetailBatches(
                messages,
                context,
                onFetchStarted,
                onFetchDone
            )
        }
    }

    /**
     * Jobs are created lazily in this scope, so nothing runs until awaitDetailChunk starts it.
     * With 25 messages lacking contents the batches are 10, 10 and 5, and each batch is fully
     * awaited before the next starts. Both callbacks run on Main, and only when at least one job
     * exists.
     */
    private suspend fun CoroutineScope.loadDetailBatches(
        messages: List<Message>,
        context: Context,
        onFetchStarted: (() -> Unit)?,
        onFetchDone: (() -> Unit)?
    ) {
        val getDetailsJobs = mutableListOf<Deferred<Message?>>()
        messages.forEach { message ->
            getMessageDetailsAsync(message, context, this)
                ?.let { getDetailsJobs.add(it) }
        }
        if (getDetailsJobs.isNotEmpty()) {
            withContext(Dispatchers.Main) { onFetchStarted?.invoke() }
        }
        // run and get responses by batches
        getDetailsJobs
            .chunked(DETAIL_API_CALLS_AT_ONCE)
            .forEach { jobBatch ->
                awaitDetailChunk(jobBatch)
            }
        if (getDetailsJobs.isNotEmpty()) {
            withContext(Dispatchers.Main) { onFetchDone?.invoke() }
        }
    }

    /**
     * Starting every job before awaiting any lets a batch run concurrently; results are then
     * awaited in list order, and a slow first job delays emitting later ones.
     */
    private suspend fun awaitDetailChunk(jobBatch: List<Deferred<Message?>>) {
        jobBatch.forEach {
            yield()
            it.start()
        }
        jobBatch.forEach {
            yield()
            // A null result means neither the API nor the web page gave details; that message is
            // skipped and the rest of the batch continues.
            val message = it.await() ?: return@forEach
            // update live list with the loaded details
            messageListLiveData.value?.updateMessageFromDetails(message)
            withContext(Dispatchers.Main) {
                newMessageEmitter.emit(message)
            }
        }
    }

    /**
     * Returns null for a message that already has contents, so callers skip it. The request is
     * built eagerly, but the Deferred is LAZY and does nothing until started or awaited.
     */
    fun getMessageDetailsAsync(message: Message, context: Context, scope: CoroutineScope): Deferred<Message?>? {
        if (message.contents.isNotNullOrEmpty()) return null
        // attempt to get details
        val getDetailCall = HLServiceUtil.buildMessageDetailApi(
            context,
            messageListType,
            message
        )
        return scope.async(start = CoroutineStart.LAZY) {
            var updatedMessage: Message? = null
            try {
                // execute blocks the current thread, so the scope's dispatcher decides which
                // thread waits on the network.
                val result = getDetailCall.execute()
                NRLogger.log(result, message.personId + "/" + message.messageId.encode() + "/")
                updatedMessage = result.body()
                // A non-2xx status or an empty body both fall back to the HTML page fetch.
                if (!result.isSuccessful || updatedMessage == null) {
                    updatedMessage = fetchMessageDetailsFromWeb(message, context)
                }
            } catch (t: Throwable) {
                NRLogger.log(getDetailCall, t)
                // could not get details from details API
                updatedMessage = fetchMessageDetailsFromWeb(message, context)
            }
            // save body to cache
            updatedMessage?.let { cacheContents(it, context) }
            // Only a non-null result is written to the contents cache; a null result is returned
            // as is and skipped by the caller.
            return@async updatedMessage
        }
    }

    /** Get message list either from the call, or from the cache */
    suspend fun getMessageList(context: Context,
                       apiLambda: ()->Call<MessageList>,
                       onFetchStarted: (() -> Unit)? = null,
                       onFetchDone: (() -> Unit)? = null
    ) {
        // On a cache hit the list is set on Main, as setValue needs, and all details are loaded.
        // On a miss, onFetchStarted runs on the caller's thread, apiLambda runs on IO, and
        // onFetchDone is not called on this path.
        getCachedMessageList(
            messageListType.getMessageListCacheFileName(context),
            context
        )
            ?.let {
                // update live list, load all details
                withContext(Dispatchers.Main) {
                    setMessageList(it)
                }
                getAllMessageDetails(context, onFetchStarted, onFetchDone)
            } ?: run {
                // load message list
                if (onFetchStarted != null) onFetchStarted()
                withContext(Dispatchers.IO) {
                    // make api call to get message list
                    listApiCall = apiLambda()
                }
            }
    }

    /**
     * May return the skeleton placeholders when no real list has been set yet.
     */
    fun getMessageListImmediate(): List<Message> {
        return messageListLiveData.value ?: emptyList()
    }

    /** Removes cached list */
    suspend fun invalidateCachedList(context: Context) {
        // Clears the cache folder for the current list type; messageListType must be set.
        messageListType.invalidateCacheFolder(context)
    }

    /**
     * Populates the Message object with fields parsed from an HTML response
     * Returns null if response could not be used
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Throws(IOException::class)
    fun parseMessageDetailsHtml(message: Message, response: Response): Message? {
        if (response.body != null && response.body.toString().isNotEmpty()) {
            // successful message detail request
            val htmlBody: String = response.body?.string() ?: return null
            // The whole page is parsed as one document; the checks below read only its body.
            val doc = Jsoup.parse(htmlBody, "UTF-8")
            val body: Element = doc.body()
            // An alert inside the messages container marks a failed page, so null is returned and
            // no contents are cached.
            val hasFailedAttempt = body.select("div.messages-container div.alert").size > 0
            if (hasFailedAttempt) return null
            // Takes the first consumer card item in the message detail; if none exists, contents
            // stay null but the copy is still returned with links and attachments.
            val contentsHtml = try {
                body.select("div.message-detail div.consumer-card-item")[0].html()
            } catch (e: IndexOutOfBoundsException){
                null
            }
            // store returned information into a copy of the message
            val newMessageInfo = message.copy(
                contents = contentsHtml
            )
            // check for a reply link
            body.select("div.consumer-card div.consumer-card-item").select("a").forEach {
                // Links are told apart only by suffix; a later matching link overwrites an earlier
                // one.
                val href = it.attr("href")
                if (href.endsWith("reply/")) {
                    newMessageInfo.replyUrl = href
                } else if (href.endsWith("forward/")) {
                    newMessageInfo.forwardUrl = href
                }
            }
            // The attachment section is parsed only when the detail has list items.
            if (body.select("div.message-detail ul > li").size > 0) {
                val attachmentNameHtmlList =
                    body.select("div.message-detail ul > li div .attachment-name p")
                val attachmentDownloadHtmlList =
                    body.select("div.message-detail ul > li div .span-last footer a")
                val attachmentNameList = mutableListOf<String>()
                val attachmentDownloadList = mutableListOf<String>()
                for (attachment in attachmentNameHtmlList) {
                    val attachmentName = attachment.ownText()
                    attachmentNameList.add(attachmentName)
                }
                for (attachment in attachmentDownloadHtmlList) {
                    val downloadLink = attachment.attr("href")
                    attachmentDownloadList.add(downloadLink)
                }
                // If the number of attachments is different, we cannot correspond which names go to which
                // downloads.
                for (i in attachmentNameList.indices) {
                    val attachmentName = attachmentNameList[i]
                    // Names and links are paired by index only when the counts match. With 3 names
                    // and 2 links, all three become name-only attachments and both links are
                    // dropped.
                    if (attachmentNameList.size == attachmentDownloadList.size) {
                        val attachmentDownload = attachmentDownloadList[i]
                        val mediaId = Uri.parse(attachmentDownload).pathSegments[Companion.MEDIA_ID_PATH_SEGMENT_NUMBER]
                        newMessageInfo.attachments.add(
                            MessageAttachment(
                                attachmentDownload,
                                mediaId,
                                attachmentName
                            )
                        )
                    } else {
                        newMessageInfo.attachments.add(
                            MessageAttachment(
                                name = attachmentName
                            )
                        )
                    }
                    // Set once for each name found, so a list with items but no parsed names
                    // leaves the copied flag unchanged.
                    newMessageInfo.hasAttachments = true
                }
            }
            return newMessageInfo
        }
        return null
    }

    /**
     * Sets the live data list to a placeholder skeleton list
     */
    fun resetView() {
        // A pending post is delivered later and can overwrite a list set with the value setter in
        // the meantime.
        messageListLiveData.postValue(
            createPlaceholderMessages(SKELETON_LIST_SIZE)
        )
    }

    /**
     * Uses the value setter, so callers must be on the main thread, as getMessageList ensures.
     */
    fun setMessageList(messageList: List<Message>) {
        messageListLiveData.value = messageList
    }
}
