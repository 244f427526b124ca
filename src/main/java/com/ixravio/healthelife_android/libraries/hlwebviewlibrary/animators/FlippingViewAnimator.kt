package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Animator used to simulate the flipping of a view
 *
 * @param view the view to be animated
 */
class FlippingViewAnimator(view: View) : BasicViewAnimator(view) {

    /**
     * Method that actually executes the animation.
     */
    override fun animateInternal() {

        // First Animation Y rotation
        val animationY =
            ObjectAnimator.ofFloat(view, PROPERTY_ROTATION_Y, view.rotationY + 180f).apply {
                // Rotation is relative to the current angle, so each call adds 180 degrees; two
                // flips total 360.
                interpolator = LinearInterpolator()
            }

        // Second Animation Scale up and down
        val animationYScale =
            ObjectAnimator.ofFloat(view, PROPERTY_SCALE_Y, 1f, .75f, 1f).apply {
                interpolator = LinearInterpolator()
            }

        // Merge together the above animation
        AnimatorSet().apply {
            // The set's duration overrides both children's, keeping the rotation and scale dip in
            // step.
            duration = super.duration
            playTogether(animationY, animationYScale)
        }.start()

    }

}
