/*
 * Builds the EAF profile nav menu: first the nav items, then one footer row for each remaining
 * ItemType. getItemViewType maps each position to an ItemType ordinal. onCreateViewHolder and
 * onBindViewHolder use that ordinal to build the expandable support-ID row or to defer to the base
 * adapter. Unlike the mobile-site-def profile adapter, it has no single-site or deletion flags, so
 * the number of footer rows never changes.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNavItems

class ProfileNavMenuAdapter(itemList: ArrayList<EAFNavItems>) : EAFNavMenuAdapter(itemList) {
    /**
     * The list given to the base adapter; positions below its size are nav rows.
     */
    private val navItems: ArrayList<EAFNavItems> = itemList

    /**
     * Listeners are set again on every bind, so a recycled row does not keep its previous action.
     * Nav rows, and any type not matched here, go to the base adapter.
     */
    override fun onBindViewHolder(holder: EAFNavMenuViewHolder, position: Int) {
        val context = holder.textView.context
        val viewType = getItemViewType(position)
        if (viewType == ItemType.ITEM_TYPE_CHANGE_SITE.ordinal) {
            holder.textView.text = context.getString(R.string.CHANGE_SITE)
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.menu_right, 0)
            holder.textView.setOnClickListener { _ ->
                val intent = Intent()
                // Sent through LocalBroadcastManager, so it reaches only receivers in this app
                // that are registered for this exact action.
                intent.action = "startChangeSiteActivity"
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        } else if (viewType == ItemType.ITEM_TYPE_APP_SETTINGS.ordinal) {
            holder.textView.text = context.getString(R.string.APP_SETTINGS)
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.menu_right, 0)
            holder.textView.setOnClickListener { _ ->
                val intent = Intent()
                intent.action = "startSettingLibrary"
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        } else if (viewType == ItemType.ITEM_TYPE_SUPPORT_ID.ordinal) {
            // The cast holds because onCreateViewHolder makes a SupportIdNavViewHolder for this
            // view type.
            val supportIdViewHolder = holder as SupportIdNavViewHolder
            val supportId = HLSharePreference.getSupportId(context)
            supportIdViewHolder.supportTextView.text = supportId
            supportIdViewHolder.textView.text = context.getString(R.string.SUPPORT_ID)
            supportIdViewHolder.button.text = context.getString(R.string.COPY_TO_CLIPBOARD)
            // Row taps show or hide the support ID and the copy button together.
            supportIdViewHolder.viewItem.setOnClickListener { _ ->
                if (supportIdViewHolder.supportTextView.visibility == View.GONE) {
                    supportIdViewHolder.supportTextView.visibility = View.VISIBLE
                    supportIdViewHolder.button.visibility = View.VISIBLE
                } else {
                    supportIdViewHolder.supportTextView.visibility = View.GONE
                    supportIdViewHolder.button.visibility = View.GONE
                }
            }; supportIdViewHolder.button.setOnClickListener { _ ->
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the ID read when the row was bound, labelled with the support-ID caption.
            val clip =
                ClipData.newPlainText(context.getString(R.string.SUPPORT_ID), supportId)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                context,
                context.getString(R.string.COPIED_TO_CLIPBOARD),
                Toast.LENGTH_SHORT
            )
                .show()
        }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EAFNavMenuViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: EAFNavMenuViewHolder
        // Only the support-ID type needs the expandable layout, which holds the ID text and the
        // copy button.
        if (viewType == ItemType.ITEM_TYPE_SUPPORT_ID.ordinal) {
            val view = inflater.inflate(R.layout.row_menu_nav_expandable, parent, false)
            viewHolder = SupportIdNavViewHolder(view)
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // For an enum of N item types, this adds N - 1 footer rows to the base count.
        return super.getItemCount() + ItemType.values().size - 1
    }

    override fun getItemId(position: Int): Long {
        return if (position >= navItems.size) {
            // Footer ids count down from Long.MAX_VALUE, e.g. position 6 gives Long.MAX_VALUE - 6,
            // so footer ids differ from one another.
            Long.MAX_VALUE - position.toLong()
        } else {
            super.getItemId(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Rows after the nav items map to the footer item types in order
        if (navItems.isNotEmpty()) {
            return if (position < navItems.size) {
                ItemType.ITEM_TYPE_NAV.ordinal
            } else {
                // With 4 nav items, position 4 maps to type 1 and position 5 maps to type 2.
                1 + position -
                    navItems.size
            }
        }
        // With no nav items, position 0 maps to type 1 and each later position maps one type
        // higher.
        return 1 + position
    }
}
