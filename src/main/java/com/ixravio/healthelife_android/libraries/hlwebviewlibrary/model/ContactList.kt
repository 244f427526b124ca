/*
 * A parcelable wrapper that passes a list of contacts as one object.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ContactList(
    val items: List<Contact>
) : Parcelable
