/*
 * Carries one demographics result as a parcelable bundle of medical contacts, personal details,
 * primary insurance and personal contacts.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DemographicsResponse(
    val medicalContacts: List<MedicalContact>,
    val personalDetails: PersonalDetails,
    val primaryInsurance: PrimaryInsurance,
    val personalContacts: List<PersonalContact>
) : Parcelable
