package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators

import android.view.View

/**
 * View will change its visibility with fade-in or fade-out based on its direction.
 *
 * @param view The view to be a target for this transition
 */
class FadeVisibilityAnimator(view: View) : BasicVisibilityAnimator(view) {

    /**
     * Shows the view with animation.
     */
    override fun showAnimated() {
        // Show
        if (view.visibility == View.GONE) {
            // Initialize alpha and make view visible
            view.alpha = 0f
            // Only a GONE view is faded in; an INVISIBLE view is left unchanged.
            view.visibility = View.VISIBLE

            // Animate
            val animation = view.animate().apply {
                alpha(1f)
                duration = super.duration
            }
            animation.start()
        }
    }

    /**
     * Hides the view with animation.
     */
    override fun hideAnimated() {
        // Only a VISIBLE view fades out; the GONE change is posted after the same duration, so it
        // lands once the alpha reaches 0.
        if (view.visibility == View.VISIBLE) {
            // Initialize alpha
            view.alpha = 1f

            // Animate
            val animation = view.animate().apply {
                alpha(0f)
                duration = super.duration
            }
            animation.start()

            // Make view gone
            postGoneTask()
        }
    }
}
