@file:JvmName("AnimatorExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import android.animation.Animator
import android.animation.AnimatorSet

/**
 * Plays this animator and `other` together as one animator.
 */
fun Animator.merge(other: Animator): Animator =
    AnimatorSet().apply { playTogether(this@merge, other) }
