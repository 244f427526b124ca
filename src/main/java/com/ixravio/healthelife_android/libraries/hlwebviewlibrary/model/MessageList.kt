/*
 * Wraps the Message items in one Parcelable, so the whole list travels as one object.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MessageList(

    val items: List<Message>

) : Parcelable
