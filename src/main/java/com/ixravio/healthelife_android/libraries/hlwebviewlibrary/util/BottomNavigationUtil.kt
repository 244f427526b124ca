/*
 * Walks the item views inside a BottomNavigationView's first child and matches them to menu items
 * by item ID. It can move each item's badge frame to a selected or unselected top margin, find the
 * icon view of one menu item, and set the checked and unchecked colors of item text and icons. The
 * calls keep no state of their own. The first two require the menu view to be child 0 and each of
 * its children to be an item view; otherwise the casts throw.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.HLThemingUtil
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Helpful for dealing with [BottomNavigationView]s when we know IDs and the default layout
 */
@SuppressLint("RestrictedApi")
class BottomNavigationUtil {
    companion object {
        @JvmStatic
        fun activateButton(view: BottomNavigationView, buttonId: Int) {
            // Only badge margins change here, and the item's checked state is left alone. If
            // buttonId matches no item, every badge frame gets the unselected margin.
            val menuView = view.getChildAt(0) as BottomNavigationMenuView
            val menuSize = menuView.childCount
            for (i in 0 until menuSize) {
                val itemView = menuView.getChildAt(i) as BottomNavigationItemView
                val item = itemView.itemData
                val context = itemView.context
                val badgeFrame = itemView.findViewById<FrameLayout>(R.id.badge_frame_layout)
                // Items with no bound menu data are skipped, and so are items without a badge
                // frame, so those keep whatever margin they had.
                item?.run {
                    if (item.itemId == buttonId) {
                        if (badgeFrame != null) {
                            badgeFrame.layoutParams.run {
                                this as FrameLayout.LayoutParams
                                // getDimensionPixelSize turns the dimension resource into whole
                                // pixels for the device's density before it is stored as the top
                                // margin.
                                val badgeSelectedMargin = context.resources.getDimensionPixelSize(R.dimen.badge_top_margin_selected)
                                this.topMargin = badgeSelectedMargin
                            }
                        }
                    } else {
                        if (badgeFrame != null) {
                            badgeFrame.layoutParams.run {
                                this as FrameLayout.LayoutParams
                                val badgeUnselectedMargin = context.resources.getDimensionPixelSize(R.dimen.badge_top_margin_unselected)
                                this.topMargin = badgeUnselectedMargin
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun getIconViewFromMenuItem(view : BottomNavigationView, menuItem : MenuItem) : ImageView? {
            // Returns the icon of the first item whose ID equals the menu item's ID. It returns
            // null when no item matches or when the matching item has no view with the icon ID.
            val menuView = view.getChildAt(0) as BottomNavigationMenuView
            val menuSize = menuView.childCount
            for (i in 0 until menuSize) {
                val itemView = menuView.getChildAt(i) as BottomNavigationItemView
                val item = itemView.itemData
                item?.run {
                    if (item.itemId == menuItem.itemId) {
                        return menuView.getChildAt(i).findViewById(R.id.navigation_bar_item_icon_view)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun setNavMenuItemThemeColors(navigation: BottomNavigationView, context : Context) {
            val unCheckedColor = context.getColor(R.color.btmNavInactiveColor)
            // Text and icons read the same inactive color resource, so both use one unchecked
            // color.
            val iconUnCheckedColor = context.getColor(R.color.btmNavInactiveColor)

            //Setup the colors
            val textColorStateList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_enabled)),
                    intArrayOf(HLThemingUtil.getBrandedAccentColor(context), unCheckedColor))

            val itemColorStateList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_enabled)),
                    intArrayOf(HLThemingUtil.getBrandedAccentColor(context), iconUnCheckedColor))

            navigation.itemTextColor = textColorStateList
            navigation.itemIconTintList = itemColorStateList
        }
    }
}
