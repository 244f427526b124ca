/*
 * Picks the nav menu adapter for a menu type string, with one method for mobile-site-def items and
 * one for EAF items. Each method compares the string to the PROFILE_NAV enum name and returns the
 * profile adapter, with its footer rows, when they match. Any other string gets the plain adapter
 * of the same family.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.NavItemsFragment
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNavItems
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNavItem

class NavMenuAdapterFactory {
    companion object {
        @JvmStatic
        fun getMobileSiteDefNavMenuAdapter(
            menuType: String,
            itemList: ArrayList<MobileSiteDefNavItem>,
            isSingleSiteApp: Boolean,
            isDisableDeletion: Boolean,
            mobileSiteDefMenuItemSelectedListener: NavItemsFragment.OnMobileSiteDefMenuItemSelectedListener
        ): MobileSiteDefNavMenuAdapter {
            val adapter: MobileSiteDefNavMenuAdapter
            // contentEquals is exact and case-sensitive, so "profile_nav" gets the plain adapter,
            // as does every other type name, PRIMARY_NAV included.
            if (menuType.contentEquals(NavMenuAdapterTypes.PROFILE_NAV.name)) {
                // isDisableDeletion set to true removes the delete-account footer row.
                adapter = MobileSiteDefProfileNavMenuAdapter(
                    itemList,
                    isSingleSiteApp,
                    isDisableDeletion,
                    mobileSiteDefMenuItemSelectedListener
                )
            } else {
                adapter = MobileSiteDefNavMenuAdapter(itemList)
            }
            return adapter
        }

        @JvmStatic
         fun getNavMenuAdapter(menuType: String, itemList: ArrayList<EAFNavItems>): EAFNavMenuAdapter {
            val adapter: EAFNavMenuAdapter
            if (menuType.contentEquals(NavMenuAdapterTypes.PROFILE_NAV.name)) {
                adapter = ProfileNavMenuAdapter(itemList)
            } else {
                adapter = EAFNavMenuAdapter(itemList)
            }
            return adapter
        }
    }
}
