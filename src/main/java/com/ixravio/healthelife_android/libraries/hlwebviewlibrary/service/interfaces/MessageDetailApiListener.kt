/*
 * Reports a message detail request's outcome as either a failure or a Message, and must also
 * supply a Context.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message

interface MessageDetailApiListener : MessagingApiListener {
    fun onMessageDetailApiCallFailure()
    fun onMessageDetailApiCallSuccess(message: Message)
}
