/*
 * Holds a user's id, name and proxies; callers read the proxies only through getProxies, which
 * returns them in sorted order.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserProxy(
    val userId: String,
    val userFirstName: String,
    val userLastName: String,
    private val proxies: List<Proxy>
) : Parcelable {
    // Sorted by the natural order of Proxy
    fun getProxies(): List<Proxy> = proxies.sorted()
}
