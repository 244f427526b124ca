/*
 * Parcelable user record with a mutable selection flag, ordered case-sensitively by full name
 * only.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AuthorizedUser(val userId: String, val fullName: String, var selected: Boolean = false): Parcelable, Comparable<AuthorizedUser> {
    override fun compareTo(other: AuthorizedUser) = fullName.compareTo(other.fullName)
}
