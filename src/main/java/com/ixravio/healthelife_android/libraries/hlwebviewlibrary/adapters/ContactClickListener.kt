/*
 * Callback that a contact row calls with its Contact when the row is tapped.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact

interface ContactClickListener {
    fun onContactClicked(contact: Contact)
}
