/*
 * Builds a new Gson that serializes and deserializes only @Expose-annotated fields.
 */
@file:JvmName("SiteModelKt")

package com.ixravio.healthelife_android.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder

fun getGson(): Gson {
   return GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
}
