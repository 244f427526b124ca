/*
 * Caches the views of one download row, found by id once when the holder is created, so
 * DownloadDataAdapter can set the text and icon and attach the click listener without looking them
 * up again.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixravio.healthelife_android.R

class DownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val rowView: View = itemView
    val fileName: TextView = itemView.findViewById(R.id.fileName)
    val fileSize: TextView = itemView.findViewById(R.id.fileSize)
    val fileType: TextView = itemView.findViewById(R.id.fileType)
    val fileTypeIcon: ImageView = itemView.findViewById(R.id.fileTypeIcon)

}
