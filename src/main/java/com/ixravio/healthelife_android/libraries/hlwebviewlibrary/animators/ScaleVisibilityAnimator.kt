package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators

import android.view.View

/**
 * View will change its visibility with scale and fade based on its direction.
 *
 * @param view the view to be animated
 */
class ScaleVisibilityAnimator(view: View) : BasicVisibilityAnimator(view) {

    /**
     * Hides the view with animation.
     */
    override fun hideAnimated() {
        // Scale goes to 0 along with alpha; show restores 1, so a view with another resting scale
        // ends at 1.
        if (view.visibility == View.VISIBLE) {
            // Initialize alpha
            view.alpha = 1f

            // Animate
            view.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(super.duration)
                .start()

            // Make view gone
            // Posted with the same duration so the view is removed only after the fade and
            // shrink end.
            postGoneTask()
        }
    }

    /**
     * Shows the view with animation.
     */
    override fun showAnimated() {
        // Show
        if (view.visibility == View.GONE) {
            // Initialize alpha and make view visible
            view.alpha = 0f
            // Scale is not reset before showing, so after a hide the view grows from 0; otherwise
            // it only fades.
            view.visibility = View.VISIBLE

            // Animate
            view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(super.duration)
                .start()
        }
    }
}
