/*
 * Models one navigation entry that can nest child entries through navItems to form a tree. Gson
 * fills the exposed fields, and Parcelize lets an entry pass between Android components.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MobileSiteDefNavItem(
    @Expose var uri: String?,
    @Expose var target: String?,
    @Expose var title: String?,
    @Expose var label: String?,
    @Expose var name: String?,
    @Expose var alias: String?,
    @Expose var navItems: List<MobileSiteDefNavItem>?,
    var id: Long = getGeneratedId()
) : Comparable<MobileSiteDefNavItem>, Parcelable {

    /**
     * Gson builds items through this, so each parsed item takes a fresh id as EAFNavItems do.
     */
    constructor() : this(null, null, null, null, null, null, null)

    /**
     * Null titles sort first, so titles [null, "B", "A"] order as null, "A", "B". Non-null titles
     * use case-sensitive String order, which puts "Zebra" before "apple".
     */
    override fun compareTo(other: MobileSiteDefNavItem): Int {
        return when {
            this.title == null && other.title == null -> 0
            this.title == null -> -1
            other.title == null -> 1
            else -> this.title!!.compareTo(other.title!!)
        }
    }

    /**
     * Returns the first non-null of title, label and name. An empty title still wins over a
     * non-null label.
     */
    fun getFilterTitle(): String? {
        return title ?: label ?: name
    }

    /**
     * Matches only the exact lowercase "_blank".
     */
    fun isRemote(): Boolean {
        return this.target != null && this.target == "_blank"
    }
}
