/*
 * Holds a localized menu title that is parceled by hand as two strings and ordered by its text.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

data class EAFTitle(
    @Expose
    val locale: String,
    @Expose
    val text: String
) : Parcelable, Comparable<EAFTitle> {

    /**
     * Both strings are written non-null, so the !! calls throw only when the parcel holds null at
     * that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locale)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Locale is ignored here: two titles with the text "Home" in different locales compare as 0,
     * yet they are not equal as data objects.
     */
    override fun compareTo(other: EAFTitle): Int {
        return this.text.compareTo(other.text)
    }

    companion object CREATOR : Parcelable.Creator<EAFTitle> {
        override fun createFromParcel(parcel: Parcel): EAFTitle {
            return EAFTitle(parcel)
        }

        override fun newArray(size: Int): Array<EAFTitle?> {
            return arrayOfNulls(size)
        }
    }
}
