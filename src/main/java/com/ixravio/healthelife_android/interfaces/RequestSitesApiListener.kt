/*
 * Reports a sites request outcome: loaded sites with a total count, or failure.
 */
package com.ixravio.healthelife_android.interfaces

import com.ixravio.healthelife_android.model.SiteModel

interface RequestSitesApiListener {
    fun onSitesLoaded(sitesList: List<SiteModel>, totalSites: Int)
    fun onSitesLoadFailed()
}
