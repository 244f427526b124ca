/*
 * Holds one MobileSiteDef nav row and finds its TextView once, in init, by android.R.id.text1,
 * which the row layout must provide.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class MobileSiteDefNavMenuViewHolder(viewItem: View) :
    RecyclerView.ViewHolder(viewItem) {
    val textView: TextView

    init {
        textView = viewItem.findViewById<TextView>(android.R.id.text1)

    }
}
