package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import com.google.gson.annotations.SerializedName

/**
 *  [MobileSiteDefNav] containing information for navigating within the application of the native shell
 */
data class MobileSiteDefNav(
    val brand: EAFLogo,
    val navigation: MobileSiteDefNavigation,
    @SerializedName("milleniumTenant")
    val tenantKey: String
)
