package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator

/**
 * Animator used to bounce the view off its initial Y position.
 *
 * @param view the view to be animated
 */
class BouncingViewAnimator(view: View) : BasicViewAnimator(view) {

    /**
     * Method that actually executes the animation.
     */
    override fun animateInternal() {
        // Bounce the animator off its initial Y position
        ObjectAnimator.ofFloat(
            view,
            PROPERTY_TRANSLATION_Y,
            0f,
            view.height.toFloat() * 0.5f,
            0f
        ).apply {
            // Inside apply, super refers to the enclosing animator, so this copies its duration
            // onto the ObjectAnimator.
            duration = super.duration
            // OvershootInterpolator pushes past each keyframe, so the view moves briefly beyond
            // half its height before settling at 0.
            interpolator = OvershootInterpolator()
        }.start()

    }

}
