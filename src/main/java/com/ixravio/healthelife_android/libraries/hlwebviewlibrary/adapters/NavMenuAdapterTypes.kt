/*
 * Names the nav menu kinds; the factory tests strings against PROFILE_NAV only.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

enum class NavMenuAdapterTypes {
    PRIMARY_NAV,
    PROFILE_NAV,
    SUB_NAV,
    SEARCH_NAV
}
