package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.randomBackgroundColor
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Proxies
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Proxy

/**
 * Adapter for [Proxy] selection dialog. It is pretty much the [ContactViewAdapter] adapter, but
 * without section headers.
 */
class ProxySwitcherAdapter(var itemList: List<Proxy>) : BaseAdapter() {
    override fun getItemId(position: Int): Long {
        // getItemId is used for creating a unique identifier for a row, this would allow us to use a
        // stable id and get some performance gain. The personId is the key to identify the row.
        return itemList[position].personId.hashCode().toLong()
    }

    /**
     * Row ids come from the personId hash, so two proxies whose personIds hash alike would share
     * an id.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getItem(position: Int): Any? = itemList[position]

    override fun getCount(): Int {
        return itemList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled rows are reused as is; every field set below must be reset here or stale data
        // from another proxy would show.
        val view = convertView ?: LayoutInflater.from(parent?.context).inflate(R.layout.row_search_contact, parent, false)

        val proxy = itemList[position]

        val avatar = view.findViewById<TextView>(R.id.avatar)
        avatar.text = proxy.getInitial()
        (avatar.background as GradientDrawable).setColor(proxy.randomBackgroundColor)
        // Display name comes from Proxies using the row's context, not a field of the proxy.
        view.findViewById<TextView>(R.id.contactName).text = Proxies.getDisplayName(proxy, view.context)

        return view
    }
}
