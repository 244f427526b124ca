/*
 * Contact record of five required strings, made Parcelable by @Parcelize, which generates its
 * parcel code.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PersonalContact(
    val typeOfContact: String,
    val homePhoneNumber: String,
    val id: String,
    val relationship: String,
    val name: String
) : Parcelable
