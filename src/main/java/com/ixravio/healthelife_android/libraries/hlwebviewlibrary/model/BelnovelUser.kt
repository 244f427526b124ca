/*
 * Groups a user id, org and mobile access token, each nullable.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

data class BelnovelUser(
        val belnovelUserId: String?,
        val belnovelOrg: String?,
        val belnovelMobileAccessToken: String?
)
