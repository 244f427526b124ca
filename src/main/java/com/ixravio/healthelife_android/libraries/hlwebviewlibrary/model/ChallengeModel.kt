/*
 * Holds one challenge's optional start and end dates.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import java.util.Date

data class ChallengeModel(
    val startsAt: Date?,
    val endsAt: Date?
)
