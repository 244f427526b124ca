package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.CompletionStatus
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.SimpleHttpClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder

/**
 * A client for the portal call to set the sender of a message. This client allows for subscribing to the results.
 */
object SetSenderClient {
    /**
     * The live data to alert of a failure
     */
    @VisibleForTesting
    internal val senderNotSetResults = MutableLiveData<CompletionStatus>()

    /**
     * The live data to alert of a success
     */
    @VisibleForTesting
    internal val senderSetResults = MutableLiveData<CompletionStatus>()

    /**
     * Subscribes to the results of the set sender call. Whenever the process for setting the sender is complete,
     * the corresponding callback will be called.
     *
     * [lifecycleOwner] A lifecycle owner to sync with the lifecycle of this subscription
     * [onSenderSet] A function indicating the sender was successfully set
     * [onSenderNotSet] A function indicating the sender failed to be set
     */
    fun subscribeToSetSenderResults(lifecycleOwner: LifecycleOwner,
                                    onSenderSet: () -> Unit,
                                    onSenderNotSet: (CompletionStatus) -> Unit) {
        // A LiveData value set before this subscription, by an earlier call, is delivered to the
        // new observer as soon as the owner is active; that first delivery is skipped.
        senderSetResults.observe(lifecycleOwner, laterValuesObserver(senderSetResults) { onSenderSet() })
        senderNotSetResults.observe(lifecycleOwner, laterValuesObserver(senderNotSetResults, onSenderNotSet))
    }

    /**
     * Subscribes to the results of the set sender call. Whenever the process for setting the sender is complete,
     * the corresponding callback will be called.
     *
     * [onSenderSet] A function indicating the sender was successfully set
     * [onSenderNotSet] A function indicating the sender failed to be set
     */
    fun subscribeToSetSenderResults(onSenderSet: () -> Unit, onSenderNotSet: (CompletionStatus) -> Unit) {
        // These observers are never removed here, so each call adds another pair that lives as
        // long as this object. The value an earlier call left is delivered at once and skipped.
        senderSetResults.observeForever(laterValuesObserver(senderSetResults) { onSenderSet() })
        senderNotSetResults.observeForever(laterValuesObserver(senderNotSetResults, onSenderNotSet))
    }

    /** An observer that skips the value [results] already holds, the result of an earlier call. */
    private fun laterValuesObserver(results: MutableLiveData<CompletionStatus>, onResult: (CompletionStatus) -> Unit): Observer<CompletionStatus> {
        var skip = results.value != null
        return Observer { if (skip) skip = false else onResult(it) }
    }

    /**
     * Alerts the portal to set the sender of the message.
     * [context] The context of the call
     * [personID] The id of the person to pass to the portal
     */
    suspend fun setSender(context: Context, personID: String) {
        // The work runs on the IO dispatcher, and results are reported through LiveData rather
        // than returned.
        withContext(Dispatchers.IO) {
            val portalUrl = HLServiceUtil.getPortalUrl(context)
            // The person id is URL encoded as UTF-8 so that reserved characters cannot break the
            // query string.
            val recipientIdFormatted = URLEncoder.encode(personID, "utf-8")
            val serviceReturn = SimpleHttpClient.sendGet(context = context,
                    url = "$portalUrl/messaging/compose?xhr=True&update_auth_users=true&personID=$recipientIdFormatted",
                    headers = getMessagingPostHeaders(context, portalUrl),
                    stringToRedactFromLogging = recipientIdFormatted)

            // Success and failure go to separate LiveData objects, so each subscriber callback
            // fires only for its own outcome.
            if (serviceReturn.completionStatus == CompletionStatus.SUCCESS) {
                // postValue is used because this runs off the main thread, and observers are
                // notified later on the main thread.
                senderSetResults.postValue(CompletionStatus.SUCCESS)
            } else {
                // The failing status is passed on so subscribers can tell the kinds of failure
                // apart.
                senderNotSetResults.postValue(serviceReturn.completionStatus)
            }
        }
    }
}
