/*
 * Names five menu row kinds: ItemType's four plus delete account.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

enum class MobileSiteDefItemType {
    ITEM_TYPE_NAV,
    ITEM_TYPE_CHANGE_SITE,
    ITEM_TYPE_APP_SETTINGS,
    ITEM_TYPE_SUPPORT_ID,
    ITEM_TYPE_DELETE_ACCOUNT
}
