/*
 * Sealed base for the contact list holders; the adapter binds each one through bindView.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.View

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact

sealed class ContactsViewHolder(itemView: View): StandardViewHolder(itemView) {

    abstract fun bindView(contact: Contact, isHeaderPosition: Boolean, listener: ContactClickListener? = null)
}
