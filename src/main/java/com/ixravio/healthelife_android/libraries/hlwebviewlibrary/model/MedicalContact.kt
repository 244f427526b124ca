/*
 * Holds a medical provider's phone number, personnel id, relationship and name as a Parcelable so
 * it can travel in Intents or Bundles.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MedicalContact(
    val providerPrimaryPhoneNumber: String,
    val personnelId: String,
    val providerRelationship: String,
    val providerName: String
) : Parcelable
