/*
 * Flattens and searches a nested menu of MobileSiteDefNavItem, where each item may hold children
 * in navItems, recursing depth-first through every level. searchList matches getFilterTitle
 * against the needle, ignoring case. buildAutoCompleteList returns all items, sorted.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNavItem

class MobileSiteDefNavMenuUtil {

    companion object {

        @JvmStatic
        fun searchList(needle: String, haystack: List<MobileSiteDefNavItem>): MutableList<MobileSiteDefNavItem> {
            return arrayListOf<MobileSiteDefNavItem>().also {
                haystack.forEach { item ->
                    if (item.getFilterTitle()?.contains(needle, true)!!) {
                        it.add(item)
                    }
                    if (item.navItems != null) {
                        it.addAll(searchList(needle, item.navItems!!))
                    }
                }
            }
        }
        @JvmStatic
        fun buildAutoCompleteList(itemList: List<MobileSiteDefNavItem>): Array<MobileSiteDefNavItem> {
            val resultArray = arrayListOf<MobileSiteDefNavItem>()
            itemList.forEach { item ->
                resultArray.add(item)
                if (item.navItems != null) {
                    resultArray.addAll(buildAutoCompleteList(item.navItems!!))
                }
            }
            // The sort uses the items' natural order, so the result no longer shows which item is
            // nested under which.
            return resultArray.sorted().toTypedArray()
        }
    }
}
