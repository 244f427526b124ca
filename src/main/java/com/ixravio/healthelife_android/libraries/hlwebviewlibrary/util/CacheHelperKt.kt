/*
 * Serializes any value to JSON with Gson and caches it through CacheHelper. Returns the value, or
 * null if either step threw.
 */
@file:JvmName("CacheHelperKt")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import com.google.gson.Gson
import java.io.File

suspend fun <T> T.cacheIfSerializable(folder: File, fileName: String): T? {
    return runCatching {
        val serializedString = Gson().toJson(this)
        CacheHelper.cacheFile(folder, fileName, serializedString)
        this
    }.getOrNull()
}
