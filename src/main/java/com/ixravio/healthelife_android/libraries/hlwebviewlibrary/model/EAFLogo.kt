/*
 * Wraps a single logo URL so it can be sent through a Parcel and serialized by Gson, and orders
 * logos by comparing their URLs.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EAFLogo(
    @Expose
    val logo: EAFUrl
) : Parcelable, Comparable<EAFLogo> {
    override fun compareTo(other: EAFLogo): Int {
        return logo.compareTo(other.logo)
    }
}
