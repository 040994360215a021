/*
 * Moves a view up or down with a value animator, offsetting its top and bottom by each change in
 * the animated value. Two view tags hold the running animator and the last applied value. As a
 * result, a new animation cancels the previous one, and each frame moves the view only by the
 * difference since the frame before.
 */
package ui.animation

import android.animation.ValueAnimator
import android.view.View
import app.refresh.ValueAnimatorListener
import com.telrilio.common.R
import kotlin.math.abs
import androidx.core.view.ViewCompat

object ScrollAnimator {

    /**
     * 计算下拉刷新回滚动画时间
     *
     * @param offset  距离
     * @return 下拉刷新回滚动画时间
     */
    private fun calculateDuration(offset: Int): Int = abs(offset).times(1200).div(1000).coerceAtLeast(500)

    /**
     * 指定距离偏移
     */
    @JvmStatic
    fun smoothScrollBy(view: View, distance: Int) {
        // Duration is 1.2 ms per pixel of distance, with a floor of 500: 300 px gives 500 ms, and
        // 1000 px gives 1200 ms.
        startOffsetAnimation(view, calculateDuration(distance), distance, null)
    }


    /**
     * 产生滚动动画
     *
     * @param duration       时间
     * @param offset         距离
     * @param animationListener 监听器
     */
    @JvmStatic
    fun startOffsetAnimation(view: View, duration: Int, offset: Int, animationListener: ValueAnimatorListener?) {

        view.clearAnimation()
        // A running offset animation of this view is stopped where it is, so only one moves it.
        (view.getTag(R.id.tag_pull2refresh_animation) as? ValueAnimator)?.cancel()

        val animator = ValueAnimator.ofInt(offset)
        animator.setTarget(view)
        animator.duration = duration.toLong()

        if (animationListener != null) {
            animator.addListener(animationListener)
        }
        animator.start()

        // 设置移动的Y和动画
        view.setTag(R.id.tag_pull2refresh_moving_y, 0)
        view.setTag(R.id.tag_pull2refresh_animation, animator)


        // Each update reads the last applied value from the tag, stores the new one and shifts the
        // view by their difference: going from 0 to 40 moves it 40 px.
        animator.addUpdateListener { animation ->
            val currentY = view.getTag(R.id.tag_pull2refresh_moving_y) as Int
            val animatedY = animation.animatedValue as Int

            //------------ 偏移View ------------

            // 储存移动的最终位置
            view.setTag(R.id.tag_pull2refresh_moving_y, animatedY)

            // 偏移View
            ViewCompat.offsetTopAndBottom(view, animatedY - currentY)

            // 动画监听器的回调
            animationListener?.onAnimationValueChanged(animation)
        }
    }

    /**
     * 指定距离偏移带动画监听处理
     */
    @JvmStatic
    fun smoothScrollByWithListener(view: View, distance: Int, animationListener: ValueAnimatorListener?) {
        startOffsetAnimation(view, calculateDuration(distance), distance, animationListener)
    }

}
