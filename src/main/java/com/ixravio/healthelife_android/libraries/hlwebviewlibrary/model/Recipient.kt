/*
 * Parcelable pairing of a display name with a person identifier.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Recipient(val name: String, val personID: String): Parcelable
