/*
 * Holds the users authorized on a message, which Gson reads from the "authorized_users" key;
 * @Parcelize makes it Parcelable.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MessageDetails(

    @SerializedName("authorized_users")
    val authorizedUsers: ArrayList<AuthorizedUser>

) : Parcelable
