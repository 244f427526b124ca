/*
 * A Parcelable quick-navigation entry whose uri, title and alias are all non-null, ordered by
 * alias alone.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MobileSiteDefQuickNavigation(
    @Expose var uri: String,
    @Expose var title: String,
    @Expose var alias: String
) : Comparable<MobileSiteDefQuickNavigation>, Parcelable {
    /**
     * Uri and title play no part, so entries with equal aliases compare as 0.
     */
    override fun compareTo(other: MobileSiteDefQuickNavigation): Int {
        return this.alias.compareTo(other.alias)
    }
}
