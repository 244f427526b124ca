/*
 * Bundles tenant, visit, user and realm identifiers for a video session; any field left out
 * defaults to an empty string.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

data class VideoSessionParams(
    val tenant: String = "",
    val visitScheduleId: String = "",
    val userDisplayName: String = "",
    val userType: String = "",
    val uniqueId: String = "",
    val realmId: String = ""
)
