package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators

import android.view.View

/**
 * Base class for view animators.
 *
 * @param view the view to be animated
 */
abstract class BasicViewAnimator(val view: View) {

    /**
     * Keys are property names passed to ObjectAnimator, which resolves them to the view's setter
     * by name, so each must match an existing View property.
     */
    companion object {
        @JvmStatic
        val PROPERTY_TRANSLATION_X = "translationX"
        @JvmStatic
        val PROPERTY_TRANSLATION_Y = "translationY"
        @JvmStatic
        val PROPERTY_TRANSLATION_Z = "translationZ"

        @JvmStatic
        val PROPERTY_ROTATION = "rotation"
        @JvmStatic
        val PROPERTY_ROTATION_X = "rotationX"
        @JvmStatic
        val PROPERTY_ROTATION_Y = "rotationY"

        @JvmStatic
        val PROPERTY_SCALE_X = "scaleX"
        @JvmStatic
        val PROPERTY_SCALE_Y = "scaleY"

        @JvmStatic
        val PROPERTY_PIVOT_X = "pivotX"
        @JvmStatic
        val PROPERTY_PIVOT_Y = "pivotY"

        @JvmStatic
        val PROPERTY_X = "x"
        @JvmStatic
        val PROPERTY_Y = "y"
        @JvmStatic
        val PROPERTY_Z = "z"

        @JvmStatic
        val PROPERTY_ALPHA = "alpha"
        @JvmStatic
        val PROPERTY_BACKGROUND_COLOR = "backgroundColor"
        @JvmStatic
        val PROPERTY_ELEVATION = "elevation"
    }

    /**
     * Duration in milliseconds of the animation.
     */
    var duration: Long =
        view.resources.getInteger(android.R.integer.config_longAnimTime).toLong()

    /**
     * Method that state if the animation is still animating in the view
     */
    var isViewAnimating: Boolean
        get() = view.tag as Boolean? ?: false
        set(value) {
            // The flag is stored in the view's tag, so any other code setting the tag overwrites
            // it; a non-Boolean tag makes the getter throw a ClassCastException.
            view.tag = value
        }

    /**
     * Method that will start executing the animation.
     */
    fun animate() {
        // If the view is already animating, we do not need to make the animation again
        if (isViewAnimating) {
            // A call made while the flag is set is dropped, not queued.
            return
        }

        // State that the view is still animating so that we do not double animate
        isViewAnimating = true

        // Execute the animation
        animateInternal()

        // Since there is no Animation callback, we state that the view is still animating but give
        // the animation time to complete and then remove the animating flag.
        view.postDelayed({ isViewAnimating = false }, duration)
    }

    /**
     * Method that actually executes the animation.
     */
    abstract fun animateInternal()

}
