/*
 * Gives a RecyclerView a layout animation that suits its layout manager. The constructor reads
 * android:layoutAnimation from XML. When that attribute is absent, setLayoutManager loads a
 * default grid or linear animation. While the animation runs, attachLayoutAnimationParameters
 * fills in each child's animation parameters, adding row and column data for grids, so the
 * controller can stagger children by position.
 */
package com.telrilio.common.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.GridLayoutAnimationController
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.R

class AnimationRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    RecyclerView(context, attrs, defStyle) {
    /**
     * Holds the resource id of the XML android:layoutAnimation, or -1 when the attribute is
     * absent. It is read only to decide whether setLayoutManager installs a default animation.
     */
    private val layoutAnimationResId //资源Id
            : Int

    init {
        val a = context.obtainStyledAttributes(attrs, LAYOUT_ANIMATION_ATTRS)
        // Index 0 works because LAYOUT_ANIMATION_ATTRS holds that single attribute.
        layoutAnimationResId = a.getResourceId(0, -1)
        a.recycle()
    }

    /**
     * 按网格的行列为子View设置布局动画参数
     */
    private fun applyGridAnimationParameters(
        params: ViewGroup.LayoutParams,
        index: Int,
        count: Int
    ) {
        var animationParams = params.layoutAnimationParameters
        // Parameters already attached to the child are reused; grid parameters are created only
        // when none exist.
        if (animationParams == null) {
            animationParams = GridLayoutAnimationController.AnimationParameters()
            params.layoutAnimationParameters = animationParams
        }
        val animationParameters = animationParams as GridLayoutAnimationController.AnimationParameters
        // This is reached only when the layout manager is a GridLayoutManager, so the cast holds.
        val columns: Int = (layoutManager as GridLayoutManager).spanCount
        animationParameters.count = count
        animationParameters.index = index
        animationParameters.columnsCount = columns
        // Rounded up, so a part-filled row counts. With count 9 and 3 columns this gives 3 rows,
        // with 10 it gives 4.
        animationParameters.rowsCount = (count + columns - 1) / columns
        // Positions are counted back from the last child, so the last child always takes the
        // bottom-right cell and any part-filled row is row 0. With count 10 and 3 columns, index 0
        // lands at row 0, column 2, index 1 at row 1, column 0, and index 9 at row 3, column 2.
        val invertedIndex = count - 1 - index
        animationParameters.column = columns - 1 - invertedIndex % columns
        animationParameters.row = animationParameters.rowsCount - 1 - invertedIndex / columns
    }

    /**
     * Plain parameters carry only index and count, which a LayoutAnimationController uses to order
     * the start delays.
     */
    private fun applyLinearAnimationParameters(
        params: ViewGroup.LayoutParams,
        index: Int,
        count: Int
    ) {
        var animationParams = params.layoutAnimationParameters
        if (animationParams == null) {
            animationParams = LayoutAnimationController.AnimationParameters()
            params.layoutAnimationParameters = animationParams
        }
        animationParams.count = count
        animationParams.index = index
    }

    override fun attachLayoutAnimationParameters(
        child: View,
        params: ViewGroup.LayoutParams,
        index: Int,
        count: Int
    ) {
        val manager = layoutManager
        if (adapter != null && manager != null) {
            // GridLayoutManager extends LinearLayoutManager, so the grid check must come first or
            // grids would get linear parameters.
            if (manager is GridLayoutManager) {
                applyGridAnimationParameters(params, index, count)
            } else if (manager is LinearLayoutManager) {
                applyLinearAnimationParameters(params, index, count)
            } else {
                super.attachLayoutAnimationParameters(child, params, index, count)
            }
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        // An animation given in XML takes precedence; the defaults are loaded only when none was
        // set.
        if (layoutAnimationResId != -1) {
            return
        }
        if (layout == null) {
            return
        }
        var controller: LayoutAnimationController? = null
        if (layout is GridLayoutManager) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_animation)
        } else if (layout is LinearLayoutManager) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.linear_layout_animation)
        }
        if (controller != null) {
            layoutAnimation = controller
        }
    }



    companion object {
        private val LAYOUT_ANIMATION_ATTRS = intArrayOf(
            android.R.attr.layoutAnimation
        )
    }
}
