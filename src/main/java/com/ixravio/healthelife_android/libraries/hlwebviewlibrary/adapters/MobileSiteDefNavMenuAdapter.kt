/*
 * Shows MobileSiteDef nav items in a RecyclerView with the same row layout, arrow rule and stable
 * ids as the EAF adapter, but takes titles from getFilterTitle. Taps go through a companion
 * helper. A tap on a row with children may first show the SamsungHealthPrePrompt dialog, as
 * HLWebViewUtil decides from the item's uri, and then always reports the child list. A leaf
 * reports itself only when its uri is non-null. updateItems refills the constructor's list in
 * place and redraws all rows.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.BasicDialogFragment
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.SamsungHealthPrePrompt
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNavItem
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLWebViewUtil

open class MobileSiteDefNavMenuAdapter(private val itemList: ArrayList<MobileSiteDefNavItem>) :
    RecyclerView.Adapter<MobileSiteDefNavMenuViewHolder>() {

    private var clickListener: MobileSiteDefNavMenuClickListener? = null

    init {
        // Must run before the adapter is attached, since setHasStableIds throws once observers
        // exist.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemId(position: Int): Long {
        // Ids come from item.id, so they should be unique across the list.
        return itemList[position].id
    }

    override fun onBindViewHolder(holder: MobileSiteDefNavMenuViewHolder, position: Int) {
        val item = itemList[position]
        holder.textView.text = item.getFilterTitle()

        // As in the EAF adapter, a null or empty navItems is a leaf.
        if (item.navItems != null && item.navItems?.isNotEmpty() == true) {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.menu_right, 0)
        } else {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // Rebinding replaces this listener, so a recycled row always passes its current item to
        // the helper.
        holder.textView.setOnClickListener { view: View? ->
            handleMobileSiteItemClick(item, this@MobileSiteDefNavMenuAdapter, holder, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MobileSiteDefNavMenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_menu_nav, parent, false)
        return MobileSiteDefNavMenuViewHolder(view)
    }

    fun setOnItemClickedListener(listener: MobileSiteDefNavMenuClickListener) {
        this.clickListener = listener
    }

    fun updateItems(newItems: List<MobileSiteDefNavItem>) {
        itemList.clear()
        itemList.addAll(newItems)
        // The caller's list is cleared and refilled; passing that same list as newItems leaves it
        // empty.
        notifyDataSetChanged()
    }

    interface MobileSiteDefNavMenuClickListener {
        fun onMobileSiteDefUriItemClicked(item: MobileSiteDefNavItem)
        fun onMobileSiteDefChildMenuClicked(itemList: List<MobileSiteDefNavItem>)
    }

    companion object {
        /**
         * Because it lives in the companion, it reaches the private clickListener through the
         * adapter argument instead of through this.
         */
        private fun handleMobileSiteItemClick(
            item: MobileSiteDefNavItem,
            adapter: MobileSiteDefNavMenuAdapter,
            holder: MobileSiteDefNavMenuViewHolder,
            view: View?
        ) {
            if (item.navItems != null && item.navItems?.isNotEmpty() == true) {
                // Shows the Samsung Health pre-prompt when needed, then opens the child menu.
                val showSamsungPrompt = HLWebViewUtil.shouldShowPrepPrompt(holder.textView.context, item.uri.orEmpty())
                if (showSamsungPrompt) {
                    val prepPromptFragment: BasicDialogFragment = SamsungHealthPrePrompt.newInstance(true)
                    // Assumes the row's context is an AppCompatActivity; any other context throws
                    // ClassCastException here.
                    val fm = (holder.textView.context as AppCompatActivity).supportFragmentManager
                    prepPromptFragment.showAllowingStateLoss(fm, "samsung_prompt_fragment")
                }

                // Runs right after the dialog is requested, not after it closes, because fragment
                // transactions do not block the caller.
                adapter.clickListener?.onMobileSiteDefChildMenuClicked(item.navItems!!)
            } else {
                // A leaf with a null uri does nothing, and so does any tap while no listener is
                // set.
                if (item.uri != null) adapter.clickListener?.onMobileSiteDefUriItemClicked(item)
            }
        }
    }
}
