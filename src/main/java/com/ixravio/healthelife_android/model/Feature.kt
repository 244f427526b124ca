/*
 * Parcelable model pairing a feature name with an active flag, sorted by name.
 */
package com.ixravio.healthelife_android.model

import android.os.Parcelable

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Feature(
    @Expose
    var feature: String,
    @Expose
    var isActive: Boolean
) : Parcelable, Comparable<Feature> {
    /**
     * Equal names compare as 0 whatever isActive holds.
     */
    override fun compareTo(other: Feature): Int {
        return this.feature.compareTo(other.feature)
    }
}
