/*
 * Reads the selected site and the visited sites through SiteChangeUtil, drops the selected one and
 * hands the rest to a SitesAdapter with onSiteSelected as its tap callback. A tap stores the site
 * through SiteSearchActivity.storeSelectedSite, so both site screens store a choice the same way,
 * then restarts the main screen in a new task.
 */
package com.ixravio.healthelife_android.presenter

import android.content.Intent
import android.os.Bundle
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.application.ApplicationActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixravio.healthelife_android.adapter.SitesAdapter
import com.ixravio.healthelife_android.databinding.ActivitySiteChangeBinding
import com.ixravio.healthelife_android.model.SiteModel
import com.ixravio.healthelife_android.util.SiteChangeUtil

/**
 * The visited sites other than the current one; picking one switches to it, the footer opens
 * the site search.
 */
class SiteChangeActivity : ApplicationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySiteChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.toolbar.setNavigationOnClickListener { finish() }
        val currentSite = SiteChangeUtil.getSelectedSiteModel(this)
        // Sites are compared by name alone, so every visited entry sharing the current site's name
        // is left out; with no other visited site the list is empty and only the footer leads on.
        val sites = SiteChangeUtil.getVisitedSites(this).filter { it.name != currentSite.name }
        binding.sites.layoutManager = LinearLayoutManager(this)
        binding.sites.adapter = SitesAdapter(sites, ::onSiteSelected)
        binding.footer.setOnClickListener { startActivity(Intent(this, SiteSearchActivity::class.java)) }
    }

    private fun onSiteSelected(site: SiteModel) {
        SiteSearchActivity.storeSelectedSite(site, this)
        // Clearing the task means the main screen starts alone on the newly stored site, and Back
        // cannot return to screens opened for the old one.
        startActivity(Intent(this, MainWebViewActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }
}
