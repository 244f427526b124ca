package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AuthorizedUsers (
        private val authorizedUsers: List<AuthorizedUser>?
) : Parcelable {
    //public getter so private list is not exposed
    val userList: List<AuthorizedUser>?
        get() {
            // A new list sorted by full name is returned on every read, and the order of the
            // stored list is unchanged. A null list stays null.
            return authorizedUsers?.sorted()
        }
}
