/*
 * Parcelable proxy whose trimmed join of first and last name drives both ordering and the initial.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Proxy(
    val personId: String,
    val firstName: String,
    val lastName: String,
    var demographics: DemographicsResponse? = null
) : Parcelable, Comparable<Proxy> {


    override fun compareTo(other: Proxy) = fullName.compareTo(other.fullName)

    val fullName: String
        get() = "$firstName $lastName".trim()

    /**
     * Example: firstName "ann" and lastName "Lee" give "A"; two blank names give an empty string.
     */
    fun getInitial() = if (fullName.isNotEmpty()) fullName.trim().substring(0, 1).uppercase() else ""
}
