/*
 * Small View helpers for the soft keyboard, visibility and delayed actions.
 */
@file:JvmName("ViewExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.setImeVisibility(visible: Boolean) {
    context
        .getSystemService(InputMethodManager::class.java)
        .apply {
            if (visible) {
                // The keyboard is requested for the focused view inside this one, not for this
                // view itself.
                showSoftInput(this@setImeVisibility.findFocus(), 0)
            } else {
                hideSoftInputFromWindow(this@setImeVisibility.windowToken, 0)
            }
        }
}

fun View.setVisibilityByTest(test: Boolean) {
    visibility = when (test) {
        true -> View.VISIBLE
        else -> View.GONE
    }
}

/**
 * INVISIBLE counts as shown, so toggling it yields GONE.
 */
fun View.toggleVisibility() = setVisibilityByTest(visibility == View.GONE)

fun View.postDelayed(delayMillis: Long, action: () -> Unit) {
    postDelayed({ action() }, delayMillis)
}
