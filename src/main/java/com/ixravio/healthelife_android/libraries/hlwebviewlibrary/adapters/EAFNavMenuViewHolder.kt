/*
 * Holds one nav row and finds its TextView once by android.R.id.text1, which the inflated row
 * layout must contain.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class EAFNavMenuViewHolder(viewItem: View) :
    RecyclerView.ViewHolder(viewItem) {
    val textView: TextView = viewItem.findViewById(android.R.id.text1)
}
