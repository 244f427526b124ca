/*
 * observe() wraps each observer in a SingleEventObserver before registering it.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class LiveDataEvent<T> : MutableLiveData<T>() {

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, SingleEventObserver(this, observer))
    }

    // Skips the value already held when observing starts, so only new events are delivered
    private class SingleEventObserver<T>(liveDataEvent: LiveDataEvent<T>, private val delegate: Observer<in T>) :
        Observer<T> {

        private var skipNextChange = false

        init {
            // With no stored value there is nothing to replay, so the first onChanged is a new
            // event.
            if (liveDataEvent.value != null) {
                skipNextChange = true
            }
        }

        /**
         * For example, if the value is 5 when observe is called, the replayed 5 is dropped and a
         * later setValue(6) is delivered.
         */
        override fun onChanged(t: T) {
            if (skipNextChange) {
                skipNextChange = false
            } else {
                delegate.onChanged(t)
            }
        }
    }
}
