/*
 * Holds the title and count views of one row, looked up once when the holder is built so that
 * binding can set them without searching again.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixravio.healthelife_android.R

/**
 * One row of notifications_view_item: the notification title and its count.
 */
class NotificationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleTextView: TextView = itemView.findViewById(R.id.notificationsTitleTextView)
    val countTextView: TextView = itemView.findViewById(R.id.notificationsCountTextView)
}
