package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.ixravio.healthelife_android.R

class MobileSiteDefSupportIdNavViewHolder(val viewItem: View) :
    MobileSiteDefNavMenuViewHolder(viewItem) {
    val supportTextView: TextView
    val button: Button

    init {
        // Both views must exist in row_menu_nav_expandable. A missing one makes the lookup throw
        // when the holder is built.
        this.supportTextView = viewItem.findViewById(android.R.id.text2)
        this.button = viewItem.findViewById(R.id.button)
    }
}
