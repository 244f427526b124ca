@file:JvmName("AvatarExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Proxy

/**
 * Avatar background colors. The pick looks random across people but is fixed per person, so a
 * recycled row keeps its color.
 */
private val AVATAR_COLORS = intArrayOf(
    0xFFE57373.toInt(), 0xFF64B5F6.toInt(), 0xFF81C784.toInt(), 0xFFFFB74D.toInt(),
    0xFFBA68C8.toInt(), 0xFF4DB6AC.toInt(), 0xFFF06292.toInt(), 0xFF7986CB.toInt()
)

/**
 * floorMod keeps the index between 0 and size - 1 even for a negative hashCode, where % would give
 * a negative index.
 */
private fun avatarColorFor(id: String): Int = AVATAR_COLORS[Math.floorMod(id.hashCode(), AVATAR_COLORS.size)]

/**
 * The same id always gives the same color, because String.hashCode is fixed.
 */
fun Contact.getRandomBackgroundColor(): Int = avatarColorFor(contactId)

val Proxy.randomBackgroundColor: Int
    get() = avatarColorFor(personId)
