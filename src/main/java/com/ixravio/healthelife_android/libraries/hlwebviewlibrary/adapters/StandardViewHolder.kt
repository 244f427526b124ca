/*
 * Base RecyclerView holder that exposes its row as the LayoutContainer root, so synthetic view
 * lookups stay inside that row, and keeps the row's Context for subclasses.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

abstract class StandardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {

    // use for LayoutContainer
    override val containerView: View? = itemView

    // use for references or regular usage
    protected val context: Context = itemView.context
}
