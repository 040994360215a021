/*
 * Draws divider lines between RecyclerView items and reserves space for them. getItemOffsets picks
 * a path by layout manager type. Grid and staggered grid items get a right and bottom gap of
 * dividerSize, with one of them dropped for the last row or, failing that, the last column. Linear
 * items get a bottom gap (vertical) or a right gap (horizontal), dropped for the last adapter item
 * unless showLastDivider is set. onDraw follows the same split and strokes one line per attached
 * child into that gap, using the shared paint whose color and width are set in init.
 */
package app.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * color goes only to the paint, while dividerSize is both the stroke width and the gap reserved
 * per item, so each centered line fills exactly the gap it sits in.
 */
class DividerDecoration(
    /**
     * 分割线颜色
     */
    @ColorInt color: Int = 0xFFC2CADC.toInt(),
    /**
     * 分割线大小（px）
     */
    private var dividerSize: Int = 1,
) : RecyclerView.ItemDecoration() {
    /**
     * Shared by every draw method; its stroke width makes each drawLine a band dividerSize thick
     * rather than a hairline.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * 分割线开始位置前面偏移量
     */
    @Px
    private var startInset: Int = 0

    /**
     * 分割线结束位置后面偏移量
     */
    @Px
    private var endInset: Int = 0

    /**
     * 分割线顶部偏移量
     */
    @Px
    private var topInset: Int = 0

    /**
     * 分割线底部偏移量
     */
    @Px
    private var bottomInset: Int = 0

    /**
     * 是否绘制最后一个分割线
     */
    private var showLastDivider: Boolean = false

    /**
     * Stroke width is copied once here, so it matches the offsets only while dividerSize keeps its
     * constructor value.
     */
    init {
        paint.color = color
        paint.strokeWidth = dividerSize.toFloat()
    }

    /**
     * 绘制网格经线
     */
    private fun drawVerticalDividers(c: Canvas, parent: RecyclerView) {
        // A line of width dividerSize centered half a width past the right margin covers the gap
        // from the margin edge to margin plus dividerSize. For example, with right 100, margin 0
        // and size 4, x is 102 and the line covers 100 to 104.
        val halfDividerWidth: Float = dividerSize / 2f
        val childCount: Int = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val params: RecyclerView.LayoutParams =
                child.layoutParams as RecyclerView.LayoutParams
            val startX: Float = child.right + params.rightMargin + halfDividerWidth
            val stopX: Float = startX
            // The vertical extent is the child's margin box, shortened by topInset at the top and
            // bottomInset at the bottom.
            val startY: Int = child.top - params.topMargin + topInset
            val stopY: Int = child.bottom + params.bottomMargin - bottomInset
            c.drawLine(
                startX, startY.toFloat(),
                stopX, stopY.toFloat(), paint
            )
        }
    }

    /**
     * 绘制网格纬线
     */
    private fun drawHorizontalDividers(c: Canvas, parent: RecyclerView) {
        val halfDividerWidth: Float = dividerSize / 2f
        val childCount: Int = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val params: RecyclerView.LayoutParams =
                child.layoutParams as RecyclerView.LayoutParams
            // The horizontal extent is the child's margin box, shortened by startInset on the left
            // and endInset on the right.
            val startX: Int = child.left - params.leftMargin + startInset
            val stopX: Int = child.right + params.rightMargin - endInset
            // This uses the same half-width centering as the vertical lines, but below the bottom
            // margin.
            val startY: Float = child.bottom + params.bottomMargin + halfDividerWidth
            val stopY: Float = startY
            c.drawLine(
                startX.toFloat(),
                startY,
                stopX.toFloat(),
                stopY,
                paint
            )
        }
    }

    /**
     * 绘制网格列表分割线
     */
    private fun drawGridDividers(c: Canvas, parent: RecyclerView) {
        // Without an adapter, neither set of lines is drawn.
        if (parent.adapter == null) return
        //绘制经线
        drawVerticalDividers(c, parent)
        //绘制纬线
        drawHorizontalDividers(c, parent)
    }

    /**
     * 绘制横向列表分割线
     */
    private fun drawVerticalListDividers(c: Canvas, parent: RecyclerView) {
        // Items in a horizontal list sit side by side, so these lines are vertical and span the
        // parent's padded height, with startInset taken from the top and endInset from the bottom.
        val startY: Int = parent.paddingTop + startInset
        val stopY: Int = parent.height - parent.paddingBottom - endInset
        // Leaving out the last attached child drops the line after the last visible view. With no
        // children the count is -1, and the loop does not run.
        val dividersCount: Int = if (showLastDivider)
            parent.childCount
        else
            parent.childCount - 1

        for (i in 0 until dividersCount) {
            val child: View = parent.getChildAt(i)
            val params: RecyclerView.LayoutParams =
                child.layoutParams as RecyclerView.LayoutParams
            val startX: Float =
                child.right + params.rightMargin + dividerSize / 2f
            val stopX: Float = startX

            c.drawLine(
                startX,
                startY.toFloat(),
                stopX,
                stopY.toFloat(),
                paint
            )
        }
    }

    /**
     * 绘制纵向列表分割线
     */
    private fun drawHorizontalListDividers(c: Canvas, parent: RecyclerView) {
        // These lines are horizontal and span the parent's padded width, minus startInset on the
        // left and endInset on the right.
        val startX: Int = parent.paddingLeft + startInset
        val stopX: Int = parent.width - parent.paddingRight - endInset
        val dividersCount: Int = if (showLastDivider)
            parent.childCount
        else
            parent.childCount - 1

        for (i in 0 until dividersCount) {
            val child: View = parent.getChildAt(i)
            val params: RecyclerView.LayoutParams =
                child.layoutParams as RecyclerView.LayoutParams
            val startY: Float = child.bottom + params.bottomMargin + dividerSize / 2f
            val stopY: Float = startY
            c.drawLine(
                startX.toFloat(),
                startY,
                stopX.toFloat(),
                stopY,
                paint
            )
        }

    }

    /**
     * 绘制直线列表分割线
     */
    private fun drawLinearDividers(
        c: Canvas, layoutManager: LinearLayoutManager,
        parent: RecyclerView
    ) {
        if (parent.adapter == null) return
        // Any orientation other than HORIZONTAL is drawn as a vertical list with horizontal lines.
        if (layoutManager.orientation == OrientationHelper.HORIZONTAL) {
            drawVerticalListDividers(c, parent)
        } else {
            drawHorizontalListDividers(c, parent)
        }
    }

    /**
     * Returns the span count for the two grid managers and -1 for any other type. Callers reach it
     * only after a grid type check.
     */
    private val RecyclerView.spanCount: Int
        get() {
            val lm: RecyclerView.LayoutManager? = layoutManager
            return when (lm) {
                is GridLayoutManager -> {
                    lm.spanCount
                }

                is StaggeredGridLayoutManager -> {
                    lm.spanCount
                }

                else -> {
                    -1
                }
            }
        }


    /**
     * In a grid, an item ends its row when pos + 1 is a multiple of spanCount; with spanCount 3
     * that is positions 2, 5 and 8. A horizontal staggered grid counts the final group of items
     * instead. Any other manager returns false.
     */
    private fun isLastColumn(
        parent: RecyclerView,
        pos: Int,
        spanCount: Int,
        itemCount: Int
    ): Boolean {
        val lm: RecyclerView.LayoutManager? = parent.layoutManager
        when (lm) {
            is GridLayoutManager -> {
                //如果是最后一列，纵向或横向，则不需要右偏移
                return (pos + 1) % spanCount == 0
            }

            is StaggeredGridLayoutManager -> {
                //如果是纵向的StaggeredGridLayoutManager
                return if (lm.orientation == StaggeredGridLayoutManager.VERTICAL) {
                    //判断是否为最后一列
                    (pos + 1) % spanCount == 0
                } else {//如果是横向的StaggeredGridLayoutManager
                    //如果是一行中最后一个则不需要添加右偏移，而布局总数不能整除spanCount的时候，需要考虑多余的item
                    pos >= itemCount - lastLineCount(itemCount, spanCount)
                }
            }
        }
        return false
    }

    /**
     * Items in the last line: the remainder, or a whole line when the count divides evenly. With 7
     * items and spanCount 3 it is 1; with 9 it is 3.
     */
    private fun lastLineCount(count: Int, spanCount: Int): Int =
        if (count % spanCount == 0) spanCount else count % spanCount

    /**
     * 是否是最后一行
     */
    private fun isLastRow(
        parent: RecyclerView,
        pos: Int,
        spanCount: Int,
        itemCount: Int
    ): Boolean {
        val lm: RecyclerView.LayoutManager? = parent.layoutManager
        when (lm) {
            is GridLayoutManager -> {
                // For example, 7 items with spanCount 3 give a threshold of 6, so only position 6
                // is in the last row; with 9 items, positions 6 to 8 are.
                return pos >= itemCount - lastLineCount(itemCount, spanCount)
            }

            is StaggeredGridLayoutManager -> {
                //如果是纵向的StaggeredGridLayoutManager
                return if (lm.orientation == StaggeredGridLayoutManager.VERTICAL) {
                    pos >= itemCount - lastLineCount(itemCount, spanCount)
                } else {
                    //判断是否为最后一行
                    (pos + 1) % spanCount == 0
                }
            }
        }

        return false
    }

    /**
     * 绘制网格Item偏移量
     * @param outRect 计算方式 l = left + onMeasureWidth + right  t = top + onMeasureHeight + bottom
     */
    private fun getGridItemOffsets(parent: RecyclerView, view: View, outRect: Rect) {
        // If there is no adapter, outRect is left unchanged.
        val itemCount: Int = parent.adapter?.itemCount ?: return
        val offsetSize: Int = dividerSize
        var right: Int = offsetSize
        var bottom: Int = offsetSize

        //获取子项的索引位置
        val childIndex: Int = parent.getChildAdapterPosition(view)
        //列表横向纵向数量
        val spanCount: Int = parent.spanCount

        // Only one edge is cleared, so an item in the last row keeps its right gap even when it
        // also ends its row.
        if (isLastRow(parent, childIndex, spanCount, itemCount)) {
            //最后一行
            bottom = 0
        } else if (isLastColumn(parent, childIndex, spanCount, itemCount)) {
            //每行最后一个
            right = 0
        }

        // Left and top stay 0, so each divider sits on the right or bottom of the item before it.
        outRect.set(0, 0, right, bottom)
    }

    /**
     * 绘制直线Item偏移量
     * @param outRect 计算方式 l = left + onMeasureWidth + right  t = top + onMeasureHeight + bottom
     */
    private fun getLinearItemOffsets(
        layoutManager: LinearLayoutManager,
        parent: RecyclerView, view: View, outRect: Rect
    ) {
        // If there is no adapter, outRect is left unchanged.
        val itemCount: Int = parent.adapter?.itemCount ?: return

        //获取子项的索引位置
        val childIndex: Int = parent.getChildAdapterPosition(view)
        //偏移量
        val offsetSize: Int = dividerSize
        val left: Int
        val top: Int
        val right: Int
        val bottom: Int
        //跳过最后一个让其左右边距对齐
        if (!showLastDivider && childIndex == itemCount - 1) {
            // This compares the adapter position, not the attached-child index the draw methods
            // use, so only the true last item loses its gap.
            left = 0
            top = left
            right = top
            bottom = right
        } else if (layoutManager.orientation == OrientationHelper.VERTICAL) {
            //显示纵向底部line
            left = 0
            top = left
            right = top
            bottom = offsetSize
        } else {
            //显示横向右边line
            left = 0
            top = left
            right = offsetSize
            bottom = top
        }

        outRect.set(left, top, right, bottom)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager: RecyclerView.LayoutManager? = parent.layoutManager
        // Grid types must be tested first, because GridLayoutManager extends LinearLayoutManager
        // and would otherwise take the linear path.
        if (layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager) {
            getGridItemOffsets(parent, view, outRect)
        } else if (layoutManager is LinearLayoutManager) {
            getLinearItemOffsets(layoutManager, parent, view, outRect)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val layoutManager: RecyclerView.LayoutManager? = parent.layoutManager
        // onDraw uses the same dispatch order as getItemOffsets, so the lines land in the gaps
        // reserved there.
        if (layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager) {
            drawGridDividers(c, parent)
        } else if (layoutManager is LinearLayoutManager) {
            drawLinearDividers(c, layoutManager, parent)
        }
    }
}
