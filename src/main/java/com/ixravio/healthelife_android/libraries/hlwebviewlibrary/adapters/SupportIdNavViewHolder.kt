package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.ixravio.healthelife_android.R

/**
 * A view holder for the support id [View] in the navigation menu
 */
class SupportIdNavViewHolder(val viewItem: View) : EAFNavMenuViewHolder(viewItem) {

    // widgets
    val supportTextView: TextView = viewItem.findViewById(android.R.id.text2)
    /**
     * The layout must include R.id.button and android.R.id.text2, or construction throws.
     */
    val button: Button = viewItem.findViewById(R.id.button)
}
