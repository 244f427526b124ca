/*
 * Builds the profile nav menu for mobile-site-def items: the nav items come first, then footer
 * rows for item types such as change site, app settings, support ID and account deletion.
 * getItemViewType turns each position into an item type ordinal. getItemCount sizes the list from
 * the number of item types, less the rows switched off by the single-site and disable-deletion
 * flags. onCreateViewHolder and onBindViewHolder use the same ordinal to pick the expandable
 * support-ID row or a plain row. Footer clicks either send a local broadcast or pass a built nav
 * item to the selection listener.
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
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.NavItemsFragment
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNavItem
import com.ixravio.healthelife_android.util.SiteChangeUtil

import java.net.URI

class MobileSiteDefProfileNavMenuAdapter(itemList: ArrayList<MobileSiteDefNavItem>,
                                                  isSingleSiteApp: Boolean, isDisableDeletion: Boolean,
                                                  mobileSiteDefMenuItemSelectedListener: NavItemsFragment.OnMobileSiteDefMenuItemSelectedListener) :
    MobileSiteDefNavMenuAdapter(itemList) {
    
    /**
     * The same list the base adapter receives; positions below its size are nav rows, and every
     * later position is a footer row.
     */
    private val navItems: ArrayList<MobileSiteDefNavItem> = itemList
    private val singleSiteApp: Boolean = isSingleSiteApp
    private val disableDeletion: Boolean = isDisableDeletion
    /**
     * Receives the account-deletion page as a nav item, so the caller opens it the same way as any
     * other menu URI.
     */
    private val menuItemListener: NavItemsFragment.OnMobileSiteDefMenuItemSelectedListener = mobileSiteDefMenuItemSelectedListener
    /**
     * Footer rows are filled here by view type, and nav rows fall through to the base adapter.
     * Click listeners are set on every bind, which replaces whatever listener a recycled row had
     * before.
     */
    override fun onBindViewHolder(holder: MobileSiteDefNavMenuViewHolder, position: Int) {
        val context = holder.textView.context
        val viewType = getItemViewType(position)
        if (viewType == MobileSiteDefItemType.ITEM_TYPE_CHANGE_SITE.ordinal) {
            holder.textView.text = context.getString(R.string.CHANGE_SITE)
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.menu_right, 0)
            holder.textView.setOnClickListener { v: View? ->
                val intent = Intent()
                // This goes through LocalBroadcastManager, so it reaches only receivers inside
                // this app that are registered for this exact action string; with none registered,
                // the tap does nothing.
                intent.action = "startChangeSiteActivity"
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        } else if (viewType == MobileSiteDefItemType.ITEM_TYPE_APP_SETTINGS.ordinal) {
            holder.textView.text = context.getString(R.string.APP_SETTINGS)
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.menu_right, 0)
            holder.textView.setOnClickListener { v: View? ->
                val intent = Intent()
                intent.action = "startSettingLibrary"
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        } else if (viewType == MobileSiteDefItemType.ITEM_TYPE_SUPPORT_ID.ordinal) {
            // The cast holds because onCreateViewHolder builds a
            // MobileSiteDefSupportIdNavViewHolder for this same view type.
            val supportIdViewHolder = holder as MobileSiteDefSupportIdNavViewHolder
            // Read once per bind, so the copy button copies this value rather than reading it
            // again at click time.
            val supportId = HLSharePreference.getSupportId(context)
            supportIdViewHolder.supportTextView.text = supportId
            supportIdViewHolder.textView.text = context.getString(R.string.SUPPORT_ID)
            supportIdViewHolder.button.text = context.getString(R.string.COPY_TO_CLIPBOARD)
            // Tapping the row switches the support ID and its copy button together between GONE
            // and VISIBLE.
            supportIdViewHolder.viewItem.setOnClickListener { v: View? ->
                if (supportIdViewHolder.supportTextView.visibility == View.GONE) {
                    supportIdViewHolder.supportTextView.visibility = View.VISIBLE
                    supportIdViewHolder.button.visibility = View.VISIBLE
                } else {
                    supportIdViewHolder.supportTextView.visibility = View.GONE
                    supportIdViewHolder.button.visibility = View.GONE
                }
            }
            supportIdViewHolder.button.setOnClickListener { v: View? ->
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is the support-ID caption, and the text is the ID read when the
                // row was bound.
                val clip = ClipData.newPlainText(context.getString(R.string.SUPPORT_ID), supportId)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, context.getString(R.string.COPIED_TO_CLIPBOARD), Toast.LENGTH_SHORT).show()
            }
        } else if (viewType == MobileSiteDefItemType.ITEM_TYPE_DELETE_ACCOUNT.ordinal) {
            holder.textView.text = context.getString(R.string.DELETE_ACCOUNT)
            holder.textView.setOnClickListener { view: View? ->
                val portalUrl = SiteChangeUtil.getSelectedSitePortalUrl(context)
                val uri = URI(portalUrl)
                val uriStr = uri.resolve("/account-deletion").toString()
                // Only the URL is filled in; every other field is left empty or zero.
                val menuItem = MobileSiteDefNavItem(uriStr, "", "",
                    "", "", "", emptyList(),
                    0)
                menuItemListener.onMobileSiteDefMenuUriSelected(menuItem)
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MobileSiteDefNavMenuViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: MobileSiteDefNavMenuViewHolder
        // Only the support-ID type gets the expandable layout, which holds the extra text view and
        // the copy button.
        if (viewType == MobileSiteDefItemType.ITEM_TYPE_SUPPORT_ID.ordinal) {
            val view = inflater.inflate(R.layout.row_menu_nav_expandable, parent, false)
            viewHolder = MobileSiteDefSupportIdNavViewHolder(view)
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // Adds one row for each item type but one, then removes one for single-site apps and one
        // more when deletion is disabled. A lower count drops rows from the end of the footer,
        // while the single-site shift in getItemViewType skips the first footer type.
        return super.getItemCount() + MobileSiteDefItemType.values().size - 1-(if(singleSiteApp) 1 else 0) - (if(disableDeletion) 1 else 0)
    }

    override fun getItemId(position: Int): Long {
        return if (position >= navItems.size) {
            // Footer rows get ids counted down from Long.MAX_VALUE, e.g. position 5 gives
            // Long.MAX_VALUE - 5, so each footer position has its own id.
            Long.MAX_VALUE - position.toLong()
        } else {
            super.getItemId(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Rows after the nav items map to the footer item types; single-site apps start one type later
        if (position >= navItems.size && singleSiteApp) {
            // With 3 nav items, position 3 gives type 2 here but type 1 in the branch below, which
            // is used when the app is not single-site.
            return 2 + position -
                    navItems.size
        } else if (navItems.isNotEmpty()) {
            return if (position < navItems.size) {
                MobileSiteDefItemType.ITEM_TYPE_NAV.ordinal
            } else {
                1 + position -
                        navItems.size
            }
        }
        // With no nav items, every row is a footer row starting at ordinal 1.
        return 1 + position
    }
}
