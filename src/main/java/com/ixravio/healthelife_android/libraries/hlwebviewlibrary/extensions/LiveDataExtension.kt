/*
 * Treats a MutableLiveData of a mutable list as a collection: add and remove change the current
 * list, or a new one when the value is null, then post it; size and contains count a null value as
 * empty.
 */
@file:JvmName("LiveDataExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<MutableList<T>>.addItem(element: T) {
    val list = value ?: mutableListOf()
    list.add(element)
    postValue(list)
}

fun <T> MutableLiveData<MutableList<T>>.removeItem(element: T) {
    val list = value ?: mutableListOf()
    list.remove(element)
    postValue(list)
}

val <T> MutableLiveData<MutableList<T>>.size get() = value?.size ?: 0

fun <T> MutableLiveData<MutableList<T>>.contains(element: T) = value?.contains(element) ?: false
