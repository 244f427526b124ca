@file:JvmName("FloatExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import kotlin.math.roundToInt

/**
 * A fraction from 0 to 1 as a color channel from 0 to 255, e.g. an alpha of 0.61f gives 156.
 */
fun Float.scaledToColorRange(): Int = (this * 255).roundToInt()
