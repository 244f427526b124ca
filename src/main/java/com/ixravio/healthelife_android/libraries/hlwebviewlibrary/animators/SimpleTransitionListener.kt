package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators

import android.transition.Transition

/**
 * The Listener interface for receiving notifications from a Transition.
 */
open class SimpleTransitionListener : Transition.TransitionListener {

    /**
     * Notification about the start of the transition.
     */
    override fun onTransitionStart(transition: Transition) { /* No-op */
    }

    /**
     * Notification about the end of the transition.
     */
    override fun onTransitionEnd(transition: Transition) { /* No-op */
    }

    /**
     * Notification about the cancellation of the transition.
     */
    override fun onTransitionCancel(transition: Transition) { /* No-op */
    }

    /**
     * Notification about the pause of the transition.
     */
    override fun onTransitionPause(transition: Transition) { /* No-op */
    }

    /**
     * Notification about the resume of the transition.
     */
    override fun onTransitionResume(transition: Transition) { /* No-op */
    }

}
