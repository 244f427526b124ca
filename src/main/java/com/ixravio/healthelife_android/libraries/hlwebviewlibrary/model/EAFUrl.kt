/*
 * Wraps one URL string as a parcelable value ordered by that string.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EAFUrl(@Expose val url: String) : Parcelable, Comparable<EAFUrl> {
    override fun compareTo(other: EAFUrl): Int {
        // Case-sensitive lexicographic order by character code, so "B" sorts before "a".
        return this.url.compareTo(other.url)
    }
}
