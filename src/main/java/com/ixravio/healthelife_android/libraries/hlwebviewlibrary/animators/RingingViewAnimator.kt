package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator

/**
 * Animator used to simulate the ringing of a bell.
 *
 * @param view the view to be animated
 */
class RingingViewAnimator(view: View) : BasicViewAnimator(view) {

    /**
     * Method that actually executes the animation.
     */
    override fun animateInternal() {
        // Rotate the view left to right up and down, and ring it back to its initial state
        ObjectAnimator.ofFloat(
            view,
            PROPERTY_ROTATION,
            0f,
            30f,
            -25f,
            20f,
            -15f,
            10f,
            -5f,
            5f,
            -2.5f,
            0f
        ).apply {
            // The swings shrink from 30 to 2.5 degrees around 0, ending where it started, all
            // inside one duration.
            duration = super.duration
            interpolator = AccelerateInterpolator()
        }.start()

    }

}
