package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

/**
 * Keys naming the arguments a menu fragment reads from its Bundle, by enum name.
 */
enum class MenuFragmentBundleArgs {
    ITEM_LIST,
    NAV_TYPE,
}
