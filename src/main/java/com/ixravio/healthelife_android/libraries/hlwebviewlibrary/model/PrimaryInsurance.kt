package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Primary insurance details
 */
@Parcelize
public data class PrimaryInsurance(val subscriberName: String,
                                   val responsiblePartyPhone: String,
                                   val groupNumber: String,
                                   val responsiblePartyName: String,
                                   val insurancePlanName: String,
                                   val memberNumber: String) : Parcelable
