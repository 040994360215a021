/*
 * Adds spacing around RecyclerView items without drawing anything. The spacing is fixed in pixels
 * at construction. GridLayoutManager items get half of it on every side, so two neighbours add up
 * to the full spacing. Other LinearLayoutManager items get the full spacing below (vertical) or to
 * the right (horizontal), except the last adapter item when includeLast is false.
 */
package app.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.telrilio.common.extensions.getDimensionPixelSize

import app.extensions.dpToPx

class SpacingItemDecoration : RecyclerView.ItemDecoration {

    private val spacing: Int
    /**
     * When false, the last adapter item in a linear list gets no spacing.
     */
    private var includeLast: Boolean = false

    constructor(spacing: Int) {
        // The constructors convert differently: this one through dpToPx, the Context one through
        // getDimensionPixelSize.
        this.spacing = spacing.dpToPx()
    }

    constructor(context: Context, spacingId: Int) {
        this.spacing = context.getDimensionPixelSize(spacingId)
    }

    private fun setAllOffsets(outRect: Rect) {
        // Integer halving drops an odd pixel: spacing 5 gives 2 per side, so adjacent grid items
        // end up 4 apart.
        val halfSpacing: Int = spacing / 2
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing)
    }

    private fun getLinearItemOffsets(
        layoutManager: LinearLayoutManager,
        parent: RecyclerView,
        view: View,
        outRect: Rect
    ) {
        // If there is no adapter, outRect is left unchanged.
        val itemCount: Int = parent.adapter?.itemCount ?: return
        //获取子项的索引位置
        val childIndex: Int = parent.getChildAdapterPosition(view)
        //跳过最后一个让其左右边距对齐
        if (!includeLast && childIndex == itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else if (layoutManager.orientation == OrientationHelper.VERTICAL) {
            //显示纵向底部line
            outRect.set(0, 0, 0, spacing)
        } else {
            //显示横向右边line
            outRect.set(0, 0, spacing, 0)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val lm: RecyclerView.LayoutManager? = parent.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so it is tested first.
        // StaggeredGridLayoutManager matches neither branch and gets no spacing.
        if (lm is GridLayoutManager) {
            setAllOffsets(outRect)
        } else if (lm is LinearLayoutManager) {
            getLinearItemOffsets(lm, parent, view, outRect)
        }
    }
}
