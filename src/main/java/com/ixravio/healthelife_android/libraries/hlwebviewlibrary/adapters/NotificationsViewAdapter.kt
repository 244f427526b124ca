/*
 * Shows notification entries as rows, each with a type icon, a title and a count in brackets.
 * Tapping either the title or the count sends the entry to a single optional listener. The
 * listener is read when the tap happens, so it may be set before or after binding. refreshData
 * replaces the contents in place and redraws every row.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.NotificareValues

/**
 * This class is used for Notificare Framework
 * Handles click and shows notification count
 */
class NotificationsViewAdapter(itemList: ArrayList<NotificareValues>) : RecyclerView.Adapter<NotificationsViewHolder>() {
    private val items: ArrayList<NotificareValues> = itemList
    /**
     * Stays null until setOnItemClickedListener is called; taps before that do nothing.
     */
    private var itemClickListener : NotificationItemClickListener? = null

    interface NotificationItemClickListener{
        fun onNotificationItemClicked(item :NotificareValues)
    }

    override fun onBindViewHolder(holder: NotificationsViewHolder, position: Int) {
        val item: NotificareValues = items[position]
        // The !! throws when type is null. "messaging" gets the mail icon, "appointments" gets the
        // calendar icon, and any other type gets no icon (0).
        val leftDrawable: Int = if (item.type!!.contentEquals("messaging"))
            R.drawable.mail;
        else if (item.type.contentEquals("appointments"))
            R.drawable.calendar;
        else
            0;

        holder.titleTextView.text = item.displayText
        // A count of 3 shows as "(3)".
        holder.countTextView.text = String.format("(%d)", item.notificationCount)
        holder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);

        holder.titleTextView.setOnClickListener {
            itemClickListener?.onNotificationItemClicked(item)
        }

        holder.countTextView.setOnClickListener {
            itemClickListener?.onNotificationItemClicked(item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.notifications_view_item,parent,false);
        return NotificationsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun refreshData(newList: ArrayList<NotificareValues>){
        // items is the list passed to the constructor, so the caller's list is cleared too; newList
        // is copied first, as it may be that same list.
        val newItems = ArrayList(newList)
        items.clear()
        items.addAll(newItems)
        // Redraws every row, since any part of the list may have changed.
        notifyDataSetChanged()

    }

    fun setOnItemClickedListener(listener : NotificationItemClickListener){
        this.itemClickListener= listener
    }
}
