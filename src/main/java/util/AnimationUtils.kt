/*
 * Starts a one-off alpha fade on a view with an optional listener. The animator is not returned,
 * so callers hold no handle to cancel it.
 */
package util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

// 动画工具类
object AnimationUtils {

    @JvmStatic
    fun animateAlpha(
        v: View,
        fromAlpha: Float,
        toAlpha: Float,
        duration: Long,
        listener: Animator.AnimatorListener? = null
    ) {
        ObjectAnimator.ofFloat(v, View.ALPHA, fromAlpha, toAlpha)
            .apply {
                this.duration = duration
                listener?.run(::addListener)
            }.start()
    }
}
