@file:JvmName("BasicVisibilityAnimatorKt")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators

/**
 * View will change its visibility with no transition animation.
 */
const val VISIBILITY_MODE_IMMEDIATE = 0

/**
 * View will change its visibility with a transition animation.
 */
const val VISIBILITY_MODE_ANIMATE = 1
