/*
 * Reports the contact request's outcome as either a failure or a ContactList, and must also supply
 * a Context.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ContactList

interface ContactApiListener : MessagingApiListener {
    fun onContactApiCallFailure()
    fun onContactApiCallSuccess(contactResponse: ContactList)
}
