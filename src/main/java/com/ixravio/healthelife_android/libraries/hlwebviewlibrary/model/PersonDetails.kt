package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import android.os.Parcelable

/**
 * Person model holding a person's id and name.
 * Default parameters give the class a no-arg constructor.
 */
@Parcelize
data class PersonDetails(
    @SerializedName("id") val personId: String = "",
    var name: String = ""
): Parcelable
