/*
 * Fills a contacts row, through its binding, with the loading text and makes the loading layout
 * visible. bindView ignores all its arguments.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.View
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.databinding.FragmentLoadingBinding
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact

/**
 * class [FirstContactsLoadViewHolder] shown while contacts are being loaded for the first time.
 */
class FirstContactsLoadViewHolder(private val binding: FragmentLoadingBinding, itemView: View) :
    ContactsViewHolder(itemView) {

    override fun bindView(contact: Contact, isHeaderPosition: Boolean, listener: ContactClickListener?) {
        binding.loadingText.setText(R.string.loading_contacts)
        // Visibility is set again on each bind rather than relying on the layout's default.
        binding.loadingLayout.visibility = View.VISIBLE
    }

}
