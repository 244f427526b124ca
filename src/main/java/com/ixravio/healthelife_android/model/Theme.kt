/*
 * Holds four theme strings that Gson can read and Android can parcel.
 */
package com.ixravio.healthelife_android.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Theme(
    @Expose var primary: String = "",
    @Expose var secondary: String = "",
    @Expose var accent: String? = "",
    @Expose var quickstart: String? = ""
) : Parcelable, Comparable<Theme> {

    /**
     * Themes sort by primary alone, so equal primaries compare as 0.
     */
    override fun compareTo(other: Theme): Int {
        return primary.compareTo(other.primary)
    }
}
