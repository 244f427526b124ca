/*
 * Fills a contacts list row, through its view binding, with a no-results message and a search
 * icon. bindView ignores the contact, the header flag and the listener, so every bind gives the
 * same row.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.View
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.databinding.FragmentNoresultsBinding
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact

/**
 * class [EmptyViewHolder] used when search query returns no contacts.
 */
class EmptyViewHolder(private val binding: FragmentNoresultsBinding, itemView: View) :
    ContactsViewHolder(itemView) {

    override fun bindView(
        contact: Contact, isHeaderPosition: Boolean,
        listener: ContactClickListener?
    ) {
        binding.noResultsTextId.setText(R.string.no_results_contact)
        binding.noResultsImageId.setImageDrawable(context.getDrawable(R.drawable.search))
    }

}
