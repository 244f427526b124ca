/*
 * Parcelable patient record whose optional date-of-birth string is turned into an age: getAge asks
 * getBirthDate for a Date parsed with the companion's day pattern, then maps a missing result to
 * -1.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.getAgeInYears
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.isNotNullOrEmpty
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.parcel.Parcelize

/**
 * Personal details of the patient
 */
@Parcelize
data class PersonalDetails(val mobilePhone: String,
                           val addressLine2: String,
                           val addressLine1: String,
                           val homePhone: String,
                           val city: String,
                           val name: String,
                           val country: String,
                           val dateOfBirth: String? = null,
                           val state: String,
                           val postalCode: String,
                           val email: String) : Parcelable {

    private fun getBirthDate(): Date? {
        var date: Date? = null
        try {
            if (dateOfBirth.isNotNullOrEmpty()) {
                // A new formatter is built on each call, and the US locale keeps parsing
                // independent of the device's locale.
                val format = SimpleDateFormat(DAY_FORMAT, Locale.US)
                date = format.parse(dateOfBirth!!)
            }
        } catch (e: ParseException) {
        }
        // Stays null when dateOfBirth is null or empty, or when parsing throws ParseException,
        // which is swallowed.
        return date
    }

    /**
     * Age of the patient, or -1 when the date of birth is missing or unparsable
     */
    public fun getAge(): Int {
        val birthDate = getBirthDate()
        // A null birth date, whether absent or unparsable, becomes -1.
        return birthDate?.getAgeInYears() ?: -1
    }

    private companion object {
        /**
         * Expected shape is, for example, "1990-05-17".
         */
        const val DAY_FORMAT = "yyyy-MM-dd"
    }
}
