package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MessagingListApiListener
import retrofit2.Call

/**
 * Handle getting the relevant API call reference based on the [MessageListType]
 */
class MessageApiLambdaManager(
    private val messageListType: MessageListType,
    private val messagingListApiListener: MessagingListApiListener
) {
    private var _messageApiLambda: (() -> Call<MessageList>)? = null

    /**
     * Gets the Api call to make for the given [MessageListType], created on first access and cached
     */
    var messageApiLambda: () -> Call<MessageList>
        get() {
            if (_messageApiLambda == null) {
                // The call builder comes from the list type and is made only once unless the
                // setter replaces it.
                _messageApiLambda = messageListType.getApiLambda(messagingListApiListener)
            }
            // Same unsynchronized race as the check above: a concurrent null reaches this throw.
            return _messageApiLambda ?: throw AssertionError("Set to null by another thread")
        }
        set(value) {
            _messageApiLambda = value
        }
}
