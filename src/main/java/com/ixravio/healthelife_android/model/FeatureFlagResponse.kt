/*
 * Wraps the list of FeatureFlagItems entries held by one response.
 */
package com.ixravio.healthelife_android.model

data class FeatureFlagResponse(
    val items : List<FeatureFlagItems>
)
