/*
 * Models one navigation entry that may hold child entries, so the entries form a tree that is
 * parceled by hand and read by Gson. Writing and reading run field by field in the same order and
 * recurse into the children through CREATOR. Unless an id is passed in, each item takes the next
 * value from the shared counter in getGeneratedId.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

data class EAFNavItems(
    @Expose
    var uri: String?,
    @Expose
    var target: String?,
    @Expose
    var title: EAFTitle?,
    @Expose
    var navItems: List<EAFNavItems>?,
    var id: Long = getGeneratedId()
) : Parcelable, Comparable<EAFNavItems> {

    /**
     * Sets every field to null and, through the default parameter, takes a fresh generated id.
     */
    constructor() : this(null, null, null, null)

    /**
     * Reads the fields in the same order that writeToParcel writes them; the id comes from the
     * parcel, so a restored item keeps its id and the counter does not advance.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(EAFTitle::class.java.classLoader),
        parcel.createTypedArrayList(CREATOR),
        parcel.readLong()
    )

    fun isRemote(): Boolean {
        return target == "_blank"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        parcel.writeString(target)
        parcel.writeParcelable(title, flags)
        parcel.writeTypedList(navItems)
        parcel.writeLong(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Items without a title sort before titled ones, and two untitled items compare as equal.
     */
    override fun compareTo(other: EAFNavItems): Int {
        val thisTitle = this.title

        return when {
            thisTitle == null && other.title == null -> 0
            thisTitle == null -> -1
            other.title == null -> 1
            else -> thisTitle!!.compareTo(other.title!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<EAFNavItems> {
        override fun createFromParcel(parcel: Parcel): EAFNavItems {
            return EAFNavItems(parcel)
        }

        override fun newArray(size: Int): Array<EAFNavItems?> {
            return arrayOfNulls(size)
        }
    }
}
