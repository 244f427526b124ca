/*
 * Packs the five nullable Notificare payload fields into a Parcel and back; CREATOR calls the
 * Parcel constructor, which must read the fields in exactly the same order that writeToParcel
 * writes them.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Model class for Notificare payload values
 */
data class NotificareValues(
    val type: String?,
    val displayText: String?,
    val notificationCount: Int?,
    val pathToRedirectTo: String?,
    val statusCode: String?,
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(displayText)
        // writeValue keeps a null count distinct from zero, which writeInt could not do; the
        // constructor's safe cast returns null when no Int was stored.
        parcel.writeValue(notificationCount)
        parcel.writeString(pathToRedirectTo)
        parcel.writeString(statusCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificareValues> {
        override fun createFromParcel(parcel: Parcel): NotificareValues {
            return NotificareValues(parcel)
        }

        override fun newArray(size: Int): Array<NotificareValues?> {
            return arrayOfNulls(size)
        }
    }
}
