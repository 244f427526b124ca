/*
 * Reports the message list request's outcome as either a failure or a MessageList, and must also
 * supply a Context.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList

interface MessagingListApiListener : MessagingApiListener {
    fun onListApiCallFailure()
    fun onListApiCallSuccess(response: MessageList)
}
