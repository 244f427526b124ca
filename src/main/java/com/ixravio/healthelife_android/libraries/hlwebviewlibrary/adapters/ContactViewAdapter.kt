/*
 * Shows contacts in a RecyclerView, with a single placeholder row when there are none.
 * getItemViewType picks one of three ContactItemType ordinals for the whole list,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder gives each holder a
 * contact, a header flag and the click listener. If the adapter is built with an empty list it
 * shows a loading row until the first updateList call, after which an empty list shows the
 * no-results row. isListEmpty lets StickyHeaderItemDecoration ask whether there are real contacts.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixravio.healthelife_android.databinding.FragmentLoadingBinding
import com.ixravio.healthelife_android.databinding.FragmentNoresultsBinding
import com.ixravio.healthelife_android.databinding.RowContactBinding
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.isHeaderItem
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact

class ContactViewAdapter(
    contactList: MutableList<Contact>
) : RecyclerView.Adapter<ContactsViewHolder>(), StickyHeaderItemDecoration.CheckRecyclerViewAdapterList {

    private var contacts: MutableList<Contact> = contactList
    private var clickListener: ContactClickListener? = null
    /**
     * True only when built with an empty list; updateList clears it for good, so later empty lists
     * show the no-results row rather than the loading row.
     */
    private var firstLoad = contactList.isEmpty()

    /**
     * Every position gets the same type, because the list is either all contacts or one
     * placeholder row.
     */
    override fun getItemViewType(position: Int): Int {
        if (firstLoad) {
            return ContactItemType.FIRST_LOAD.ordinal
        } else if (contacts.isEmpty()) {
            return ContactItemType.EMPTY_LIST.ordinal
        } else {
            return ContactItemType.CONTACT.ordinal
        }
    }

    override fun onBindViewHolder(holder: ContactsViewHolder, position: Int) {
        // With no contacts the placeholder at position 0 gets a default Contact and no header, so
        // nothing indexes into the empty list.
        holder.bindView(
            if (!contacts.isEmpty()) contacts[position] else Contact(),
            if (!contacts.isEmpty()) contacts.isHeaderItem(position) else false,
            clickListener
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsViewHolder {
        val viewHolder: ContactsViewHolder
        if (viewType == ContactItemType.EMPTY_LIST.ordinal) {
            val binding =
                FragmentNoresultsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            viewHolder = EmptyViewHolder(binding, binding.root)
        } else if (viewType == ContactItemType.FIRST_LOAD.ordinal) {
            val binding =
                FragmentLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            viewHolder = FirstContactsLoadViewHolder(binding, binding.root)
        } else {
            val binding =
                RowContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            viewHolder = CustomViewHolder(binding, binding.root)
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        // Never below one so the placeholder has a slot: 0 contacts gives 1 row, 5 contacts give 5
        // rows.
        return Math.max(contacts.size, 1)
    }

    fun setOnItemClickedListener(listener: ContactClickListener) {
        this.clickListener = listener
    }

    fun updateList(newList: List<Contact>?) {
        firstLoad = false
        // A new list replaces the reference, so the list passed to the constructor is no longer
        // read; a null or empty newList leaves it empty.
        contacts = ArrayList()
        if (newList != null && !newList.isEmpty()) {
            contacts.addAll(newList)
        }
        // A full refresh is needed because the view type of every row can change, for example from
        // loading to contacts.
        notifyDataSetChanged()
    }

    override fun isListEmpty(): Boolean {
        return contacts.isEmpty()
    }
}
