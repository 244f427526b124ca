/*
 * Shows EAF nav items in a RecyclerView as one text row each and passes taps to a listener. Rows
 * with child items get a right-arrow drawable and report their child list when tapped. Leaf rows
 * report themselves only if they have a uri. The adapter keeps the caller's ArrayList and changes
 * it in place in updateItems, which redraws every row.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNavItems

open class EAFNavMenuAdapter(private val itemList: ArrayList<EAFNavItems>) :
    RecyclerView.Adapter<EAFNavMenuViewHolder>() {

    private var clickListener: NavMenuClickListener? = null

    init {
        // Sits in init because setHasStableIds throws once the adapter has observers, that is,
        // after it is attached to a RecyclerView.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemId(position: Int): Long {
        // Stable ids come straight from item.id, so ids should be unique within the list.
        return itemList[position].id
    }

    override fun onBindViewHolder(holder: EAFNavMenuViewHolder, position: Int) {
        val item = itemList[position]
        holder.textView.text = item.title?.text

        // A null or empty navItems marks a leaf row without the arrow.
        if (item.navItems?.isNotEmpty() == true) {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.menu_right, 0)
        } else {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // The lambda captures the item at bind time, and each rebind replaces the listener, so a
        // recycled row reports its current item.
        holder.textView.setOnClickListener { view: View? ->
            if (item.navItems.isNullOrEmpty()) {
                // A leaf with a null uri does nothing on tap, and all taps are ignored until a
                // listener is set.
                if (item.uri != null) clickListener?.onUriItemClicked(item)
            } else
                clickListener?.onChildMenuClicked(item.navItems!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EAFNavMenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_menu_nav, parent, false)
        return EAFNavMenuViewHolder(view)
    }

    fun setOnItemClickedListener(listener: NavMenuClickListener) {
        this.clickListener = listener
    }

    fun updateItems(newItems: List<EAFNavItems>) {
        // Clears the constructor's list, so the caller's list changes too; if newItems is that
        // same list, clear empties it first and nothing is added back.
        itemList.clear()
        itemList.addAll(newItems)
        notifyDataSetChanged()
    }

    interface NavMenuClickListener {
        fun onUriItemClicked(item: EAFNavItems)
        fun onChildMenuClicked(itemList: List<EAFNavItems>)
    }
}
