/*
 * ViewGroup helpers for listing children and inflating layouts.
 */
@file:JvmName("ViewGroupExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

val ViewGroup.childViews: List<View>
    get() = mutableListOf<View>().apply {
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            add(child)
        }
    }

/**
 * When attachToParent is true, the returned View is this group, not the inflated root.
 */
fun ViewGroup.inflate(@LayoutRes layoutResource: Int, attachToParent: Boolean): View =
    LayoutInflater.from(context).inflate(layoutResource, this, attachToParent)
