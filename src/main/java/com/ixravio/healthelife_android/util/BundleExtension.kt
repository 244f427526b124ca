package com.ixravio.healthelife_android.util

import android.os.Build
import android.os.Bundle
import java.io.Serializable

/**
 * getSerializable with the type-checked form of API 33 where there is one; null when the value is
 * missing or of another class.
 */
fun <T : Serializable> Bundle.getSerializableCompat(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The typed getter of API 33 itself returns null for a value of another class.
        getSerializable(key, clazz)
    } else {
        // The untyped getter needs this isInstance check, so a wrong type gives null instead of a
        // ClassCastException.
        @Suppress("DEPRECATION")
        getSerializable(key)?.let { if (clazz.isInstance(it)) clazz.cast(it) else null }
    }
