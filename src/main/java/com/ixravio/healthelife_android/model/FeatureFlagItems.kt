/*
 * Feature flag entry carrying a feature, tenant ID and value, all nullable.
 */
package com.ixravio.healthelife_android.model

data class FeatureFlagItems(
    val feature : String?,
    val tenantID : String?,
    val value : Boolean?
)
