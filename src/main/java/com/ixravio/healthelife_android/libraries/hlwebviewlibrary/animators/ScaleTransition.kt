package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.transition.Transition
import android.transition.TransitionValues
import android.transition.Visibility
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.merge

/**
 * Transition used to animate the change in scaleX/Y based on its visibility.
 */
class ScaleTransition : Visibility {
    /**
     * The scale value the target should go to when this transition is run.
     */
    private var minScale = 0f

    /**
     * Constructor will not initialize the internal scale range.
     */
    constructor() : super()

    /**
     * Constructor will initialize the internal scale range with `minScale`.
     */
    constructor(minScale: Float) : this() {
        setMinScale(minScale)
    }

    /**
     * A missing minScale attribute keeps the default of 0.
     */
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        context.obtainStyledAttributes(attributes, R.styleable.Scale).run {
            setMinScale(getFloat(R.styleable.Scale_minScale, minScale))
            recycle()
        }
    }

    /**
     * The captured scale lets an interrupted transition start from where the view actually is.
     */
    private fun captureValues(transitionValues: TransitionValues) {
        transitionValues.values[PROPNAME_SCALE_X] = transitionValues.view.scaleX
        transitionValues.values[PROPNAME_SCALE_Y] = transitionValues.view.scaleY
    }

    /**
     * Create a new animation from minScale to 1f/1f in an appear context, and 1f/1f to minScale in
     * a disappear context.
     */
    private fun createAnimation(
        view: View, inMin: Float, outMin: Float,
        values: TransitionValues?
    ): Animator? {
        // Do nothing when min scale and target scale are the same
        if (inMin == outMin) {
            // With equal ends there is nothing to animate, and returning null runs no animator.
            return null
        }

        // Start and end values are fractions of the current view values.
        val scaleX = view.scaleX
        val scaleY = view.scaleY
        // Ends are fractions of the current scale; for scaleX 2 and minScale 0.5, appearing runs
        // from 1 to 2.
        val startScaleX = scaleX * inMin
        val startScaleY = scaleY * inMin
        val endScaleX = scaleX * outMin
        val endScaleY = scaleY * outMin

        // Start from the captured values when they differ from the current view values,
        // otherwise start from the calculated fraction of the current values.
        var capturedX = values?.values?.get(PROPNAME_SCALE_X) as Float?
        var capturedY = values?.values?.get(PROPNAME_SCALE_Y) as Float?
        if (capturedX == null || capturedX == scaleX) {
            // A missing value or one matching the current scale falls back to the computed start.
            capturedX = startScaleX
        }
        if (capturedY == null || capturedY == scaleY) {
            capturedY = startScaleY
        }

        // View should maintain its layout values
        addListener(object : SimpleTransitionListener() {
            // Restores the pre-transition scale once done, so a disappearing view is not left
            // shrunk; the listener removes itself so it runs once per animation.
            override fun onTransitionEnd(transition: Transition) {
                view.scaleX = scaleX
                view.scaleY = scaleY
                transition.removeListener(this)
            }
        })

        // Create animations and merge them.
        val animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, capturedX, endScaleX)
        val animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, capturedY, endScaleY)
        return animatorX.merge(animatorY)
    }

    /**
     * Negative scales would mirror the view, so they are rejected; 0 is allowed and shrinks to
     * nothing.
     */
    private fun setMinScale(scale: Float) {
        if (scale < 0f) {
            throw IllegalArgumentException("minScale cannot be negative")
        }
        minScale = scale
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        super.captureEndValues(transitionValues)
        captureValues(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        super.captureStartValues(transitionValues)
        captureValues(transitionValues)
    }

    /**
     * Appearing grows from minScale times the current scale up to the current scale.
     */
    override fun onAppear(
        sceneRoot: ViewGroup, view: View,
        startValues: TransitionValues?, endValues: TransitionValues?
    ): Animator? = createAnimation(view, minScale, 1f, startValues)

    /**
     * Disappearing shrinks from the current scale down to minScale times it.
     */
    override fun onDisappear(
        sceneRoot: ViewGroup, view: View,
        startValues: TransitionValues?, endValues: TransitionValues?
    ): Animator? = createAnimation(view, 1f, minScale, startValues)

    companion object {
        /**
         * Transition values key for capturing view's scale.
         */
        const val PROPNAME_SCALE_X = "app:scale:scaleX"
        // Keys are namespaced so they do not clash with values captured by other transitions.
        const val PROPNAME_SCALE_Y = "app:scale:scaleY"
    }
}
