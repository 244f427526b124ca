/*
 * Groups the primary and the profile navigation menus, each a list of nav items.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

data class EAFNav(
    val primaryNav: List<EAFNavItems>,
    val profileNav: List<EAFNavItems>
)
