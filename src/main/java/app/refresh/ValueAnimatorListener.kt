/*
 * Lets subclasses implement only onAnimationEnd and the value-change callback, because repeat,
 * cancel and start are empty here.
 */
package app.refresh

import android.animation.Animator
import android.animation.ValueAnimator

abstract class ValueAnimatorListener: Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }

    abstract fun onAnimationValueChanged(animation: ValueAnimator?)
}
