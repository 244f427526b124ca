@file:JvmName("DateExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import java.util.Calendar
import java.util.Date

/**
 * Whole years from this date to now; a birthday later this year is not counted yet.
 */
fun Date.getAgeInYears(): Int {
    // Both calendars use the device's default time zone.
    val birth = Calendar.getInstance().apply { time = this@getAgeInYears }
    val now = Calendar.getInstance()
    val years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
    // Within the same month the day must be reached, so the birthday itself counts. Someone born
    // on the 29th of February counts as having had it only from March in common years.
    val hadBirthday = now.get(Calendar.MONTH) > birth.get(Calendar.MONTH) ||
            (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                    now.get(Calendar.DAY_OF_MONTH) >= birth.get(Calendar.DAY_OF_MONTH))
    return if (hadBirthday) years else years - 1
}

/**
 * Both ends count as between.
 */
fun Date.isBetween(start: Date, end: Date): Boolean = !before(start) && !after(end)
