/*
 * Hides a MutableLiveData so callers can only emit events or observe them with a plain lambda tied
 * to a LifecycleOwner.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

class EventEmitter<T> {

    private val liveData = MutableLiveData<T>()

    /**
     * setValue must run on the main thread. emitViaPost can be called from any thread.
     */
    fun emit(event: T) {
        liveData.value = event
    }

    fun emitViaPost(event: T) {
        liveData.postValue(event)
    }

    fun observe(
        lifecycleOwner: LifecycleOwner,
        block: (T) -> Unit
    ) {
        liveData.observe(lifecycleOwner) { invokeBlock(block, it) }
    }

    private fun invokeBlock(block: (T) -> Unit, it: T) {
        block(it)
    }
}
