package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A list of all current authorized user proxies
 *
 * @param userProxies the non-null list of user proxies, may be empty
 */
@Parcelize
data class UserProxies(val userProxies: List<UserProxy>): Parcelable
