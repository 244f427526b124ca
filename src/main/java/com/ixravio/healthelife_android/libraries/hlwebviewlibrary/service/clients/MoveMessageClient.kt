package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients

import android.content.Context
import androidx.annotation.RestrictTo
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.CompletionStatus
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.SimpleHttpClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLCookieUtil
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody

/**
 * Holds whether messages have been moved between the Inbox / Trash,
 *  or permanently deleted and the Completion Status.
 *
 */
@Suppress("unused")
object MoveMessageClient {
    /**
     * Sent as action_flag. Its meaning depends on the path: it moves a message to trash under
     * MESSAGE and deletes it permanently under TRASH.
     */
    private const val MOVE_MESSAGE_ACTION_FLAG = "1"
    private const val MOVE_TRASH_MESSAGE_TO_INBOX_ACTION_FLAG = "0"
    private const val MESSAGE = "/messaging"
    private const val TRASH = "/messaging/trash"
    /**
     * The LiveData fields are vars because the lifecycle-bound subscribe methods replace them. The
     * move methods read the current instance when they are called.
     */
    private var trashToInboxFailures = MutableLiveData<CompletionStatus>()
    private var trashToInboxSuccesses = MutableLiveData<CompletionStatus>()
    private var inboxToTrashFailures = MutableLiveData<CompletionStatus>()
    private var inboxToTrashSuccesses = MutableLiveData<CompletionStatus>()
    private var deleteFailures = MutableLiveData<CompletionStatus>()
    private var deleteSuccesses = MutableLiveData<CompletionStatus>()


    /**
     * Subscribes a functions to be run depending on whether a message was permanently deleted or not.
     * @param lifecycleOwner The LifeCycleOwner to be used.
     * @param onMessagePermanentlyDeleted The function to run if the message is permanently deleted.
     * @param onMessageNotPermanentlyDeleted The function to run if the message is not permanently deleted.
     */
    fun subscribeToDeleteMessageResults(
        lifecycleOwner: LifecycleOwner,
        onMessagePermanentlyDeleted: () -> Unit,
        onMessageNotPermanentlyDeleted: (CompletionStatus) -> Unit
    ) {
        // A fresh LiveData replaces the old one, so observers from an earlier call stop getting
        // results. A value posted before this call is not replayed to the new observer. Calling a
        // move method before subscribing loses that result.
        deleteSuccesses = MutableLiveData()
        deleteSuccesses.observe(
            lifecycleOwner,
            Observer<CompletionStatus> { status ->
                notifyPermanentlyDeleted(
                    onMessagePermanentlyDeleted,
                    status
                )
            }
        )
        deleteFailures = MutableLiveData()
        deleteFailures.observe(
            lifecycleOwner,
            Observer<CompletionStatus> { status ->
                notifyNotPermanentlyDeleted(
                    onMessageNotPermanentlyDeleted,
                    status
                )
            }
        )
    }


    /**
     * Subscribes a functions to be run depending on whether a message was moved from the inbox to the trash.
     * @param lifecycleOwner The LifeCycleOwner to be used.
     * @param onMessageMoved The function to run if the message is moved.
     * @param onMessageNotMoved The function to run if the message is not moved.
     */
    fun subscribeToMoveInboxMessageToTrashResults(
        lifecycleOwner: LifecycleOwner,
        onMessageMoved: () -> Unit,
        onMessageNotMoved: (CompletionStatus) -> Unit
    ) {
        // A fresh LiveData replaces the old one, as in the delete subscription. Only the latest
        // subscriber receives inbox-to-trash results.
        inboxToTrashSuccesses = MutableLiveData()
        inboxToTrashSuccesses.observe(
            lifecycleOwner,
            Observer<CompletionStatus> { status ->
                notifyInboxToTrashMoved(
                    onMessageMoved,
                    status
                )
            }
        )
        inboxToTrashFailures = MutableLiveData()
        inboxToTrashFailures.observe(
            lifecycleOwner,
            Observer<CompletionStatus> { status ->
                notifyInboxToTrashNotMoved(
                    onMessageNotMoved,
                    status
                )
            }
        )
    }


    /**
     * Subscribes a functions to be run depending on whether a message was moved from the trash to the inbox.
     * @param lifecycleOwner The LifeCycleOwner to be used.
     * @param onMessageMoved The function to run if the message is moved.
     * @param onMessageNotMoved The function to run if the message is not moved.
     */
    fun subscribeToMoveTrashMessageToInboxResults(
        lifecycleOwner: LifecycleOwner,
        onMessageMoved: () -> Unit,
        onMessageNotMoved: (CompletionStatus) -> Unit
    ) {
        // A fresh LiveData replaces the old one, as in the delete subscription. Only the latest
        // subscriber receives trash-to-inbox results.
        trashToInboxSuccesses = MutableLiveData()
        trashToInboxSuccesses.observe(
            lifecycleOwner,
            Observer<CompletionStatus> { status ->
                notifyTrashToInboxMoved(
                    onMessageMoved,
                    status
                )
            }
        )
        trashToInboxFailures = MutableLiveData()
        trashToInboxFailures.observe(
            lifecycleOwner,
            Observer<CompletionStatus> { status ->
                notifyTrashToInboxNotMoved(
                    onMessageNotMoved,
                    status
                )
            }
        )
    }


    /**
     * Subscribes a functions to be run depending on whether a message was permanently deleted or not.
     * This function should be used in Test Methods only.
     * @param onMessagePermanentlyDeleted The function to run if the message is permanently deleted.
     * @param onMessageNotPermanentlyDeleted The function to run if the message is not permanently deleted.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    fun subscribeToDeleteMessageResults(
        onMessagePermanentlyDeleted: () -> Unit,
        onMessageNotPermanentlyDeleted: (CompletionStatus) -> Unit
    ) {
        // These observers are added to the existing LiveData, which is not replaced, unlike the
        // lifecycle-bound overload. They stay attached until removed. A later lifecycle-bound
        // subscribe swaps the LiveData, and then these observers stop firing.
        deleteSuccesses.observeForever { status -> onMessagePermanentlyDeleted() }
        deleteFailures.observeForever { status -> onMessageNotPermanentlyDeleted(status) }
    }


    /**
     * Subscribes a functions to be run depending on whether a message was moved from the inbox to the trash.
     * This function should be used in Test Methods only.
     * @param onMessageMoved The function to run if the message is moved.
     * @param onMessageNotMoved The function to run if the message is not moved.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    fun subscribeToMoveInboxMessageToTrashResults(
        onMessageMoved: () -> Unit,
        onMessageNotMoved: (CompletionStatus) -> Unit
    ) {
        inboxToTrashSuccesses.observeForever { status -> onMessageMoved() }
        inboxToTrashFailures.observeForever { status -> onMessageNotMoved(status) }
    }


    /**
     * Subscribes a functions to be run depending on whether a message was moved from the trash to the inbox.
     * This function should be used in Test Methods only.
     * @param onMessageMoved The function to run if the message is moved.
     * @param onMessageNotMoved The function to run if the message is not moved.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    fun subscribeToMoveTrashMessageToInboxResults(
        onMessageMoved: () -> Unit,
        onMessageNotMoved: (CompletionStatus) -> Unit
    ) {
        trashToInboxSuccesses.observeForever{ status -> onMessageMoved() }
        trashToInboxFailures.observeForever { status -> onMessageNotMoved(status) }
    }

    /**
     * The status is ignored and success callbacks take no arguments. The same holds for the other
     * success notify helpers below.
     */
    private fun notifyPermanentlyDeleted(
        onMessagePermanentlyDeleted: () -> Unit,
        status: CompletionStatus
    ) {
        onMessagePermanentlyDeleted()
    }

    private fun notifyNotPermanentlyDeleted(
        onMessageNotPermanentlyDeleted: (CompletionStatus) -> Unit,
        status: CompletionStatus
    ) {
        onMessageNotPermanentlyDeleted(status)
    }

    private fun notifyInboxToTrashMoved(
        onMessageMoved: () -> Unit,
        status: CompletionStatus
    ) {
        onMessageMoved()
    }

    private fun notifyInboxToTrashNotMoved(
        onMessageNotMoved: (CompletionStatus) -> Unit,
        status: CompletionStatus
    ) {
        onMessageNotMoved(status)
    }

    private fun notifyTrashToInboxMoved(
        onMessageMoved: () -> Unit,
        status: CompletionStatus
    ) {
        onMessageMoved()
    }

    private fun notifyTrashToInboxNotMoved(
        onMessageNotMoved: (CompletionStatus) -> Unit,
        status: CompletionStatus
    ) {
        onMessageNotMoved(status)
    }

    /**
     * Performs a network call to move a message from the inbox to the trash.
     * Results can be subscribed to see if it was moved, using:
     * [subscribeToMoveInboxMessageToTrashResults]
     * @param context the application context
     * @param messageToMove The [Message] to be moved from the inbox to the trash. [Message.personId]
     * and [Message.messageId] must be set.
     */
    suspend fun moveInboxMessageToTrash(
        context: Context,
        messageToMove: Message
    ) {
        // Inbox path with flag "1" moves the message to the trash.
        moveMessage(
            context,
            messageToMove,
            MESSAGE,
            MOVE_MESSAGE_ACTION_FLAG,
            inboxToTrashFailures,
            inboxToTrashSuccesses
        )
    }

    /**
     * Performs a network call to move a message back from trash to the inbox.
     * Results can be subscribed to see if it was moved, using:
     * [subscribeToMoveTrashMessageToInboxResults]
     * @param context the application context
     * @param messageToMove The [Message] to be moved from the trash to the inbox. [Message.personId]
     * and [Message.messageId] must be set.
     */
    suspend fun moveTrashMessageToInbox(
        context: Context,
        messageToMove: Message
    ) {
        // Trash path with flag "0" restores the message to the inbox.
        moveMessage(
            context,
            messageToMove,
            TRASH,
            MOVE_TRASH_MESSAGE_TO_INBOX_ACTION_FLAG,
            trashToInboxFailures,
            trashToInboxSuccesses
        )
    }

    /**
     * Performs a network call to permanently delete a message.
     * Results can be subscribed to see if it was deleted, using:
     * [subscribeToDeleteMessageResults]
     * @param context the application context
     * @param messageToPermanentlyDelete The [Message] to be permanently deleted. [Message.personId]
     * and [Message.messageId] must be set.
     */
    suspend fun permanentlyDeleteMessage(
        context: Context,
        messageToPermanentlyDelete: Message
    ) {
        // Uses the same "1" flag as the inbox-to-trash move, but against the trash path. So a flag
        // of "1" on /messaging moves to trash, while "1" on /messaging/trash deletes permanently.
        // Swapping either value turns one action into the other.
        moveMessage(
            context, messageToPermanentlyDelete,
            TRASH, MOVE_MESSAGE_ACTION_FLAG, deleteFailures, deleteSuccesses
        )
    }

    /**
     * Shared by all three actions: only the path and action flag differ, and the pair of LiveData
     * chosen decides which subscriber hears the result. Runs on Dispatchers.IO, so results go out
     * with postValue, never setValue. Any status other than SUCCESS, including a failure reported
     * by SimpleHttpClient, goes to the error LiveData unchanged.
     */
    private suspend fun moveMessage(
        context: Context,
        messageToMove: Message,
        path: String,
        actionFlag: String,
        moveMessageError: MutableLiveData<CompletionStatus>,
        moveMessageSuccess: MutableLiveData<CompletionStatus>
    ) = withContext(Dispatchers.IO) {
        val formBuilder = FormBody.Builder()
        // The stored CSRF cookie is read on every call, so a cookie refreshed between calls is
        // picked up. Its value is sent as the csrfmiddlewaretoken form field.
        val cookie = HLSharePreference.getIqhCsrfCookie(context)
        formBuilder.add("csrfmiddlewaretoken", HLCookieUtil.getCookieValue(cookie))
        formBuilder.add("action_flag", actionFlag)

        val baseUrl = HLServiceUtil.getPortalUrl(context)
        // Both ids are form-URL-encoded so that characters such as "/" cannot add extra path
        // segments. For example, "a/b" becomes "a%2Fb". The encoded person id is also passed to
        // sendPost.
        val encodedPersonId = URLEncoder.encode(messageToMove.personId, "utf-8")
        val encodedMessageId = URLEncoder.encode(messageToMove.messageId, "utf-8")
        val moveMessageUrl = "$baseUrl$path/$encodedPersonId/$encodedMessageId/"
        val headers = getMessagingPostHeaders(context, baseUrl)
        val body = formBuilder.build()

        val result =
            SimpleHttpClient.sendPost(context, moveMessageUrl, headers, body, encodedPersonId)

        // Compared by reference, which matches as long as CompletionStatus values are single
        // instances such as enum constants. Success always posts the SUCCESS constant rather than
        // the result's own object.
        if (result.completionStatus === CompletionStatus.SUCCESS) {
            moveMessageSuccess.postValue(CompletionStatus.SUCCESS)
        } else {
            moveMessageError.postValue(result.completionStatus)
        }
    }

    /**
     * Removes observers bound to this owner only. Observers added with observeForever stay
     * attached.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    fun unsubscribeAll(lifecycleOwner: LifecycleOwner) {
        trashToInboxFailures.removeObservers(lifecycleOwner)
        trashToInboxSuccesses.removeObservers(lifecycleOwner)
        inboxToTrashFailures.removeObservers(lifecycleOwner)
        inboxToTrashSuccesses.removeObservers(lifecycleOwner)
        deleteFailures.removeObservers(lifecycleOwner)
        deleteSuccesses.removeObservers(lifecycleOwner)
    }
}
