/*
 * A parcelable contact read through Gson from the JSON keys text, id and alias, ordered by name.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Contact(
    @SerializedName(value = "text")
    val contactName: String = "",
    @SerializedName(value = "id")
    val contactId: String = "",
    @SerializedName(value = "alias")
    val contactAlias: String? = null
) : Parcelable, Comparable<Contact> {

    /**
     * A case-sensitive comparison, so "bob" sorts after "Zed".
     */
    override fun compareTo(other: Contact): Int {
        return contactName.compareTo(other.contactName)
    }

    /**
     * For example, "  anna " gives "A". An empty or blank name gives "".
     */
    fun getInitial(): String {
        var initial = ""
        val trimmedName = contactName.trim()
        if (trimmedName.isNotEmpty()) {
            initial = trimmedName.substring(0, 1).toUpperCase(Locale.ROOT)
        }
        return initial
    }
}
