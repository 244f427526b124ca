/*
 * Holds a config id, comprehensiveApp flag, SiteModel list and totalResults count.
 */
package com.ixravio.healthelife_android.model

data class MobileAppConfig(
        var id: String,
        var comprehensiveApp: Boolean,
        var sites: List<SiteModel>,
        var totalResults: Int
)
