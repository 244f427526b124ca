/*
 * Holds the primary, profile and quick navigation lists together, none of them nullable.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

data class MobileSiteDefNavigation(
    val primaryNavigation: List<MobileSiteDefNavItem>,
    val profileNavigation: List<MobileSiteDefNavItem>,
    val quickNavigation: List<MobileSiteDefQuickNavigation>
)
