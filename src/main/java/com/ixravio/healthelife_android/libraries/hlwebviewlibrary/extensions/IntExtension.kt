@file:JvmName("IntExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import androidx.core.graphics.ColorUtils

/**
 * Gives an alpha of 77 of 255, because 0.3 × 255 = 76.5 rounds up.
 */
const val HIGHLIGHT_ALPHA = 0.3f

/**
 * This color made translucent, to mark text without hiding it.
 */
fun Int.getHighlightColor(): Int = ColorUtils.setAlphaComponent(this, HIGHLIGHT_ALPHA.scaledToColorRange())
