/*
 * Supplies nav item ids from a shared counter, with 1 as the first id, and builds a Gson that
 * reads and writes only @Expose fields.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import androidx.annotation.VisibleForTesting

import com.google.gson.Gson
import com.google.gson.GsonBuilder

@VisibleForTesting
var idEafCounter: Long = 0L

internal fun getGeneratedId(): Long {
    return ++idEafCounter
}

fun getGson(): Gson {
    return GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .create()
}
