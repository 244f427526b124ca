/*
 * Wraps a non-null list of challenge models.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

data class ChallengesModel(
    val items: List<ChallengeModel>
)
