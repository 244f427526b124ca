/*
 * Lists sites for a RecyclerView, binding each row's name and base URL and handing the tapped site
 * to the callback. filter replaces shownSites, which item count and binding both read.
 */
package com.ixravio.healthelife_android.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixravio.healthelife_android.databinding.SiteSearchItemBinding
import com.ixravio.healthelife_android.model.SiteModel

/**
 * The sites of the site search and site change screens; filter narrows them by name.
 */
class SitesAdapter(
    private val sites: List<SiteModel>,
    private val onSiteSelected: (SiteModel) -> Unit
) : RecyclerView.Adapter<SitesAdapter.SiteViewHolder>() {

    private var shownSites: List<SiteModel> = sites

    class SiteViewHolder(val binding: SiteSearchItemBinding) : RecyclerView.ViewHolder(binding.root)

    /** A null query shows every site. */
    fun filter(query: String?) {
        /**
         * The query is trimmed and matched case-insensitively as a substring, so "  ann " keeps a
         * site named "Joanna".
         */
        shownSites = if (query == null) sites else sites.filter { it.name.contains(query.trim(), ignoreCase = true) }
        /**
         * The whole list is redrawn because filtering can change rows anywhere.
         */
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SiteViewHolder(SiteSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
        val site = shownSites[position]
        holder.binding.title.text = site.name
        holder.binding.baseUrl.text = site.baseUrl
        holder.binding.root.setOnClickListener { onSiteSelected(site) }
    }

    override fun getItemCount() = shownSites.size
}
