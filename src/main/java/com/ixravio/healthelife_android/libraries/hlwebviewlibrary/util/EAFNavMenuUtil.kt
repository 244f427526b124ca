/*
 * Turns a nested menu of EAFNavItems, where each item may hold child items in navItems, into flat
 * lists and parses that menu from JSON. searchList and buildAutoCompleteList both walk the tree
 * depth-first by recursing into navItems. searchList keeps only the items whose title text
 * matches, in tree order. buildAutoCompleteList keeps every item and then sorts them.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNavItems
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.gson
import com.google.gson.reflect.TypeToken

class EAFNavMenuUtil {

    companion object {

        @JvmStatic
        fun searchList(needle: String, haystack: List<EAFNavItems>): MutableList<EAFNavItems> {
            return arrayListOf<EAFNavItems>().also { resultArray ->
                haystack.forEach {
                    if (it.title?.text?.contains(needle, true) == true) {
                        resultArray.add(it)
                    }
                    if (it.navItems != null) {
                        resultArray.addAll(searchList(needle, it.navItems!!))
                    }
                }
            }
        }

        @JvmStatic
        fun getNavItemsFromJsonString(jsonString: String): ArrayList<EAFNavItems>? {
            // An empty string gives an empty list without calling Gson.
            return if (jsonString.isEmpty()) ArrayList()
            else {
                // The TypeToken keeps the generic element type, so Gson builds EAFNavItems
                // objects.
                val listType = object : TypeToken<ArrayList<EAFNavItems>>() {}.type
                gson.fromJson<ArrayList<EAFNavItems>>(jsonString, listType)
            }
        }

        @JvmStatic
        fun buildAutoCompleteList(itemList: List<EAFNavItems>): Array<EAFNavItems> {
            val resultArray = arrayListOf<EAFNavItems>()
            itemList.forEach {
                resultArray.add(it)
                if (it.navItems != null) {
                    resultArray.addAll(buildAutoCompleteList(it.navItems!!))
                }
            }
            // Each recursive level sorts its own part, then the caller sorts again, so only the
            // items' natural order is kept.
            return resultArray.sorted().toTypedArray()
        }
    }
}
