package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import androidx.annotation.VisibleForTesting

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
var idMobileSiteCounter: Long = 0

// Navigation items here take their ids from getGeneratedId in EAFNavResponse.kt, the counter the
// EAF navigation items share.
