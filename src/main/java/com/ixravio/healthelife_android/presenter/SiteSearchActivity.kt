/*
 * Loads the site list asynchronously: SiteChangeUtil.requestSites reports back to this activity
 * through onSitesLoaded or onSitesLoadFailed, and onCreate and pull-to-refresh both call it. Each
 * successful load swaps in a fresh adapter and replays the text already in the search box, so a
 * reload keeps the search. The companion's storeSelectedSite is the one place a chosen site is
 * written; SiteChangeActivity calls it too before restarting the main screen.
 */
package com.ixravio.healthelife_android.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.application.ApplicationActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.adapter.SitesAdapter
import com.ixravio.healthelife_android.databinding.ActivitySiteSearchBinding
import com.ixravio.healthelife_android.interfaces.RequestSitesApiListener
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity
import com.ixravio.healthelife_android.model.SiteModel
import com.ixravio.healthelife_android.util.SiteChangeUtil

/**
 * Lists the app's sites from the mobile server; picking one stores it and opens its portal.
 */
class SiteSearchActivity : ApplicationActivity(), RequestSitesApiListener {

    lateinit var binding: ActivitySiteSearchBinding
    /**
     * Points at the search hint text once onCreate has run; it stays null before that.
     */
    var messageView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySiteSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        messageView = binding.searchHintText
        binding.sites.layoutManager = LinearLayoutManager(this)
        // An empty adapter stands in until the first request answers.
        binding.sites.adapter = SitesAdapter(emptyList(), ::onSiteSelected)
        binding.search.setOnQueryTextListener(SiteSearchQueryListener(this))
        binding.swipeContainer.setOnRefreshListener { SiteChangeUtil.requestSites(this) }
        // As the task's root this screen has nothing of the app beneath it, so the back button is
        // hidden; opened from another screen, it is shown.
        binding.backButton.visibility = if (isTaskRoot) View.GONE else View.VISIBLE
        binding.backButton.setOnClickListener { finish() }
        SiteChangeUtil.requestSites(this)
    }

    override fun onSitesLoaded(sitesList: List<SiteModel>, totalSites: Int) {
        // Both callbacks stop the refresh spinner, whether the load came from a swipe or from
        // onCreate.
        binding.swipeContainer.isRefreshing = false
        binding.errorText.visibility = View.GONE
        // The adapter is replaced rather than updated, so each load shows exactly the list just
        // received.
        binding.sites.adapter = SitesAdapter(sitesList, ::onSiteSelected)
        // A new query listener is fed the current search text, so the fresh list is handled as if
        // that text had just been typed; an empty box passes "".
        SiteSearchQueryListener(this).onQueryTextChange(binding.search.query.toString())
    }

    override fun onSitesLoadFailed() {
        binding.swipeContainer.isRefreshing = false
        binding.errorText.visibility = View.VISIBLE
        binding.errorText.text = getString(R.string.Unable_to_complete_action_text)
    }

    private fun onSiteSelected(site: SiteModel) {
        storeSelectedSite(site, this)
        // As in the site change screen, the new task drops every screen opened for the previous
        // site.
        startActivity(Intent(this, MainWebViewActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }

    companion object {
        /** Stores the site as the selected one (model, realm, zone, region, theme, flags, push host) and visited. */
        @JvmStatic
        fun storeSelectedSite(site: SiteModel, context: Context) {
            SiteChangeUtil.setSelectedSiteModel(site, context)
            SiteChangeUtil.saveCurrentSiteToVisitedSites(site, context)
            // The base web URL is what the quick start screen later uses for the session cookie
            // and the sign-in host.
            HLSharePreference.setBaseWebUrl(site.baseUrl, context)
            // A site with no portal URL stores an empty push registration host.
            HLSharePreference.setPushRegistrationHost(site.portalUrl.orEmpty(), context)
            HLSharePreference.setIntentUrl("", context)
            // This flag lives only in memory on the web view class, not in preferences, so it is
            // set again on every selection.
            HLBaseWebViewActivity.isMasterSite = site.isMasterSite
        }
    }
}
