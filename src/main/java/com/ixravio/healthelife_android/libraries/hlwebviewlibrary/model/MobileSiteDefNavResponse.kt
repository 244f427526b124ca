package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import androidx.annotation.VisibleForTesting

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
var idMobileSiteCounter: Long = 0

// Ids are drawn from the same counter as the EAF navigation items.
internal fun getGeneratedId(): Long {
    // The shared counter is incremented before it is read, so a counter at 0 yields id 1.
    idEafCounter++

    return idEafCounter
}
