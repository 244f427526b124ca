/*
 * Binds one contact row: the name, an avatar with the contact's initial on a background coloured
 * by getRandomBackgroundColor, a section header that shows the initial only at header positions,
 * and a click that passes the contact to the listener.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.graphics.drawable.GradientDrawable
import android.view.View

import com.ixravio.healthelife_android.databinding.RowContactBinding
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.getRandomBackgroundColor
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact

class CustomViewHolder internal constructor(
    private val binding: RowContactBinding,
    itemView: View
) : ContactsViewHolder(itemView) {

    override fun bindView(contact: Contact, isHeaderPosition: Boolean, listener: ContactClickListener?) {
        binding.contactName.text = contact.contactName
        binding.avatar.text = contact.getInitial()
        (binding.avatar.background as GradientDrawable).setColor(contact.getRandomBackgroundColor())

        if (isHeaderPosition) {
            binding.header.text = contact.getInitial()
        } else {
            // Cleared explicitly because a recycled holder may still show the header from an
            // earlier row.
            binding.header.text = ""
        }

        // Set again on each bind so the click captures this row's contact; with a null listener a
        // tap does nothing.
        itemView.setOnClickListener {
            listener?.onContactClicked(contact)
        }
    }
}
