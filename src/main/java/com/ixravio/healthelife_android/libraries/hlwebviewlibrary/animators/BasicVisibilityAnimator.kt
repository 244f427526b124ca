package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators

import android.view.View

/**
 * Subclasses decide the animated path; the immediate paths always end fully opaque and VISIBLE, or
 * fully transparent and GONE.
 */
abstract class BasicVisibilityAnimator(val view: View) {

    var duration: Long =
        view.resources.getInteger(android.R.integer.config_longAnimTime).toLong()

    /** True while an animated hide waits to make the view GONE. */
    private var gonePending = false

    /** Posted by hideAnimated: makes the view GONE once its animation has ended. */
    protected val goneTask = Runnable {
        gonePending = false
        view.visibility = View.GONE
    }

    protected fun postGoneTask() {
        gonePending = true
        view.postDelayed(goneTask, duration)
    }

    /**
     * Shows the view immediately with no transition.
     */
    private fun showImmediately() {
        view.alpha = 1f
        view.visibility = View.VISIBLE
    }

    /**
     * Shows the view with animation.
     */
    protected abstract fun showAnimated()

    /**
     * Hides the view immediately with no transition.
     */
    private fun hideImmediately() {
        view.alpha = 0f
        view.visibility = View.GONE
    }

    /**
     * Hides the view with animation.
     */
    protected abstract fun hideAnimated()

    /**
     * Shows the view with the mode of VISIBILITY_MODE_IMMEDIATE or VISIBILITY_MODE_ANIMATE.
     */
    fun show(mode: Int) {
        // A hide still under way ends now, so the view is shown from GONE and stays shown
        if (gonePending) {
            view.animate().cancel()
            view.removeCallbacks(goneTask)
            goneTask.run()
        }
        // Any mode other than VISIBILITY_MODE_IMMEDIATE animates, so unknown values behave like
        // VISIBILITY_MODE_ANIMATE.
        when (mode) {
            VISIBILITY_MODE_IMMEDIATE -> showImmediately()
            else -> showAnimated()
        }
    }

    /**
     * Hides the view with the mode of VISIBILITY_MODE_IMMEDIATE or VISIBILITY_MODE_ANIMATE.
     */
    fun hide(mode: Int) {
        when (mode) {
            VISIBILITY_MODE_IMMEDIATE -> hideImmediately()
            else -> hideAnimated()
        }
    }

}
