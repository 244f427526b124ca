/*
 * Filters the site list as the user types in a SearchView, and in the wellness build shows a hint
 * or a no-results message.
 */
package com.ixravio.healthelife_android.presenter

import android.view.View
import android.widget.SearchView
import com.ixravio.healthelife_android.BuildConfig
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.adapter.SitesAdapter

class SiteSearchQueryListener(private val activity: SiteSearchActivity) : SearchView.OnQueryTextListener {
    /**
     * Returning false lets the SearchView handle submit itself, so filtering runs only on text
     * changes.
     */
    override fun onQueryTextSubmit(s: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(s: String): Boolean {
        // Queries shorter than this clear the filter and show the search hint
        val compareLength = 3
        (activity.binding.sites.adapter as SitesAdapter).filter(if (s.length >= compareLength) s else null)
        if (BuildConfig.IS_WELLNESS_APP) {
            // For example, "ab" passes null and shows the hint, while "abc" with no matching sites
            // shows the no-results text.
            if ((activity.binding.sites.adapter as SitesAdapter).itemCount == 0 && s.length >= compareLength) {
                activity.messageView?.visibility = View.VISIBLE
                activity.messageView?.text = activity.getString(R.string.SITE_SEARCH_NO_SEARCH_RESULTS_FOUND)
            } else if (s.length < compareLength) {
                activity.messageView?.visibility = View.VISIBLE
                activity.messageView?.text = activity.getString(R.string.SITE_SEARCH_SEARCH_HINT)
            } else {
                activity.messageView?.visibility = View.GONE
            }
        }
        // Returning false leaves any further handling to the SearchView.
        return false
    }
}
