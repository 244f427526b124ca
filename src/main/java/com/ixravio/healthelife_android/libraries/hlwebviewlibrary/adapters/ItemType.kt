/*
 * Names four menu row kinds: navigation, change site, app settings and support id.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

enum class ItemType {
    ITEM_TYPE_NAV,
    ITEM_TYPE_CHANGE_SITE,
    ITEM_TYPE_APP_SETTINGS,
    ITEM_TYPE_SUPPORT_ID
}
