/*
 * Formats a byte count in binary units with up to two decimals.
 */
@file:JvmName("LongExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import java.text.DecimalFormat
import kotlin.math.abs

const val KILOBYTE = 1024
const val MEGABYTE = 1024 * 1024
const val GIGABYTE = 1024 * 1024 * 1024

/**
 * Thresholds are strict and use the absolute value, so 1024 prints "1024 bytes", 1536 prints "1.5
 * KB" and -2048 prints "-2 KB".
 */
fun Long.sizeToFormattedString(): String {
    return when {
        abs(this) > GIGABYTE -> DecimalFormat("#.##").format(this / GIGABYTE.toFloat()) + " GB"
        abs(this) > MEGABYTE -> DecimalFormat("#.##").format(this / MEGABYTE.toFloat()) + " MB"
        abs(this) > KILOBYTE -> DecimalFormat("#.##").format(this / KILOBYTE.toFloat()) + " KB"
        else -> DecimalFormat("#").format(this) + " bytes"
    }
}
