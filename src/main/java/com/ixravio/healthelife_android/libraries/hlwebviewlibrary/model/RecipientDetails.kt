/*
 * Holds a recipient's display text and id as a Parcelable, copied from a Contact's name and id or
 * a PersonDetails' name and personId, and turned into a Recipient with the same two values.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecipientDetails(
    val text: String,
    val id: String
) : Parcelable {

    fun toRecipient() = Recipient(text, id)

    companion object {
        // A null source gives null rather than an empty entry, so callers must handle a missing
        // recipient.
        fun fromContact(contact: Contact?): RecipientDetails? {
            return if (contact != null) RecipientDetails(
                contact.contactName,
                contact.contactId
            ) else null
        }

        fun fromPersonDetails(personDetails: PersonDetails?): RecipientDetails? {
            return if (personDetails != null) RecipientDetails(
                personDetails.name,
                personDetails.personId
            ) else null
        }
    }
}
