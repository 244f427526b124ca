/*
 * Runs the action after every later layout of the view. The listener is never removed, so each
 * call adds another one.
 */
@file:JvmName("StickyHeaderItemDecorationKt")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.view.View

fun View.doOnEachNextLayout(action: (view: View) -> Unit) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            action(view)
        }
    })
}
