/*
 * Lays items out left to right in wrapping rows and scrolls them vertically, keeping attached only
 * the items near the visible area. onLayoutChildren resets the state and fills from the top.
 * scrollVerticallyBy clamps the delta, recycles children the move pushes out, fills the side being
 * revealed, then shifts every child. fillDown saves each placed item's rectangle in content
 * coordinates, and fillUp reuses those rectangles to re-place earlier items. Attached children
 * stay in adapter order, which the first- and last-child lookups rely on.
 */
package com.telrilio.common.widget.recyclerview.layoutmanager

import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class FlowLayoutManager  :
    RecyclerView.LayoutManager() {
    /**
     * Total distance scrolled down from the top; a screen y equals the content y minus this value.
     */
    private var scrollOffset = 0
    /**
     * Adapter positions of the first and last attached children; fillUp and fillDown also reset
     * them as loop bounds.
     */
    private var topPosition = 0
    private var bottomPosition = 0
    /**
     * Each laid-out item's rectangle keyed by adapter position, in content coordinates, meaning
     * scrollOffset is added.
     */
    private val childRects = SparseArray<Rect>()

    private fun limitScrollDelta(deltaY: Int): Int {
        // Upward scrolls stop exactly at the top: with scrollOffset 30 and deltaY -50 the result
        // is -30.
        return if (deltaY < 0 && scrollOffset + deltaY < 0) {
            //滚动到顶部
            -scrollOffset
        } else if (deltaY > 0) {
            limitScrollAtEnd(deltaY)
        } else {
            deltaY
        }
    }

    /**
     * 处理到底部，其实也就是limitScrollDelta方法内部的else
     * @param dy 滚动偏移量
     */
    private fun limitScrollAtEnd(dy: Int): Int {
        val last = getChildAt(childCount - 1)!!
        // Clamping applies only once the final adapter item is attached; until then the full dy is
        // allowed.
        if (getPosition(last) == itemCount - 1) {
            // A negative offset is how far the last item's bottom lies below the content area.
            // With offset -40, a dy of 100 becomes 40; when the item already fits, the scroll is
            // refused with 0.
            val offset: Int = height - paddingBottom - getDecoratedBottomWithMargin(last)
            return if (offset < 0) {
                min(dy, -offset)
            } else {
                0
            }
        }
        return dy
    }

    private fun recycleAndFill(recycler: RecyclerView.Recycler, deltaY: Int): Int {
        // Recycling runs before filling, so the fill methods continue from the children that
        // remain after the move.
        recycleOutOfRange(recycler, deltaY)
        return if (deltaY >= 0) {
            fillDown(recycler, deltaY)
        } else {
            fillUp(recycler, deltaY)
        }
    }

    private fun fillWithoutScroll(recycler: RecyclerView.Recycler) {
        recycleAndFill(recycler, 0)
    }

    private fun fillUp(recycler: RecyclerView.Recycler, dy: Int): Int {
        var currentPos = itemCount - 1
        // topPosition is reset to 0 as the lowest position the loop may reach; the loop sets the
        // real first position if it stops early.
        topPosition = 0
        if(childCount>0) {
            //顶部的View的ItemPosition为childRects上一个位置
            currentPos = getPosition(getChildAt(0)!!) - 1
        }
        if (currentPos >= topPosition) {
            do {
                // Earlier items are re-placed from their saved rectangles, so every position above
                // the first child must have been laid out by fillDown before.
                val rect = childRects[currentPos]
                // The bottom is tested as it will be after the shift by dy, which
                // offsetChildrenVertical applies later.
                if (rect.bottom - scrollOffset - dy < paddingTop) {
                    //Item已经在屏幕上方,刚好移出去一个Item则退出
                    topPosition = currentPos + 1
                    break
                }
                val child: View = recycler.getViewForPosition(currentPos)
                // Adding at index 0 keeps the children in adapter order.
                addView(child, 0)
                measureChildWithMargins(child, 0, 0)
                layoutDecoratedWithMargins(
                    child, rect.left, rect.top - scrollOffset, rect.right,
                    rect.bottom - scrollOffset
                )
                if (currentPos == topPosition) {
                    //填满不再去增加
                    break
                }
                currentPos--
            } while (true)
        }
        // dy is returned unchanged because limitScrollDelta has already applied the upward limit.
        return dy
    }

    private fun fillDown(recycler: RecyclerView.Recycler, dy: Int): Int {
        val availableWidth: Int = getAvailableWidth()
        //可用宽度
        var offsetX: Int = paddingLeft
        //当前Item的起点,存一下
        var offsetY: Int = paddingTop
        //当前Item的起点
        var currentPos: Int = topPosition
        // The last adapter position is the default stop; the loop lowers bottomPosition when a new
        // line would fall below the view.
        bottomPosition = itemCount - 1
        var lineHeight = 0
        if (childCount > 0) { //取子View
            // With children attached, filling continues on the bottom child's line, to the right
            // of that child.
            val bottomView = getChildAt(childCount - 1)!!

            //从底部View获取下一个Position
            currentPos = getPosition(bottomView) + 1
            //获取偏移量为底部View的偏移量
            offsetY = getDecoratedTop(bottomView)
            //横向偏移量为底部View的右边界
            offsetX = getDecoratedRight(bottomView)
            // The tallest item of the bottom view's line, so the next line starts below all of it.
            lineHeight = (0 until childCount).maxOf { i ->
                getChildAt(i)!!.let { if (getDecoratedTop(it) == offsetY) getDecoratedHeightWithMargin(it) else 0 }
            }
        }
        if (currentPos <= bottomPosition) {
            do {
                val child = recycler.getViewForPosition(currentPos)
                addView(child)
                measureChildWithMargins(child, 0, 0)
                val size: IntArray = getDecoratedSizeWithMargin(child)
                val viewWidth = size[0]
                val viewHeight = size[1]
                // An item stays on the current line if it fits in the width between the paddings.
                // With 300 available and items 120 wide, the third item (240 + 120 = 360) wraps.
                if (offsetX - paddingLeft + viewWidth <= availableWidth) {
                    //不需要换行
                    layoutDecoratedWithMargins(
                        child, offsetX, offsetY, offsetX
                                + viewWidth, offsetY + viewHeight
                    )
                    //保存一个Item布局的矩形
                    childRects.put(
                        currentPos, Rect(
                            offsetX, offsetY + scrollOffset, offsetX + viewWidth,
                            offsetY + viewHeight + scrollOffset
                        )
                    )
                    offsetX += viewWidth
                    lineHeight = Math.max(lineHeight, viewHeight)
                } else {
                    //需要换行
                    offsetX = paddingLeft
                    offsetY += lineHeight
                    //底部越界
                    //这里考虑了分割线的因素，实际上采用的是ItemDecoration获取偏移量的方式
                    if (offsetY - dy > height - paddingBottom) {
                        // The view was already added and measured, so it is removed and recycled
                        // rather than left attached.
                        removeAndRecycleView(child, recycler)
                        //反正已经越界了,直接记录新的底部位置就退出了
                        bottomPosition = currentPos - 1
                        lineHeight = 0
                        break
                    } else { //换到下一行

                        //摆放并且记录当前Item位置
                        layoutDecoratedWithMargins(
                            child, offsetX, offsetY, offsetX
                                    + viewWidth, offsetY + viewHeight
                        )
                        // Stored rectangles add scrollOffset so they stay valid after later
                        // scrolls; fillUp subtracts the offset in force at that time.
                        childRects.put(
                            currentPos, Rect(
                                offsetX, offsetY + scrollOffset, offsetX +
                                        viewWidth, offsetY + viewHeight + scrollOffset
                            )
                        )
                        offsetX += viewWidth
                        lineHeight = max(0, viewHeight)
                    }
                }
                if (currentPos == bottomPosition) {
                    //填满不再去增加
                    break
                }
                currentPos++
            } while (true)
        }
        //调整dy使得不会越界
        return limitScrollAtEnd(dy)
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        // New items default to wrap_content both ways so each keeps its own size in the flow.
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getAvailableWidth(): Int {
        return width - paddingLeft - paddingRight
    }

    private fun recycleOutOfRange(
        recycler: RecyclerView.Recycler,
        dy: Int
    ) {
        if (childCount > 0 && dy != 0) {
            val parentTop = paddingTop
            val parentBottom = height
            val bottomPadding = paddingBottom
            // Walks from the last child down so that removals do not shift the indices still to be
            // visited.
            var i = childCount - 1
            while (i >= 0) {
                val child = getChildAt(i)!!
                if (dy > 0) {
                    // Each child removed above the top advances topPosition by one; each removed
                    // below the bottom lowers bottomPosition by one.
                    if (isOutOfTop(child, dy, parentTop)) {
                        //上滚，越界则回收
                        removeAndRecycleView(child, recycler)
                        topPosition++
                    }
                } else {
                    if (isOutOfBottom(child, dy, parentBottom, bottomPadding)) {
                        //下滚，越界则回收
                        removeAndRecycleView(child, recycler)
                        bottomPosition--
                    }
                }
                i--
            }
        }
    }

    private fun isOutOfTop(
        child: View,
        dy: Int,
        parentTop: Int
    ): Boolean {
        // The bottom is checked after the coming shift: a bottom of 50 with dy 60 and parentTop 0
        // gives -10, so the child leaves.
        return getDecoratedBottom(child) - dy < parentTop
    }

    override fun canScrollVertically(): Boolean {
        return true
    }

    override fun isAutoMeasureEnabled(): Boolean {
        // Lets RecyclerView measure wrap_content sizes by running a layout pass.
        return true
    }

    private fun isOutOfBottom(
        child: View,
        dy: Int,
        parentBottom: Int,
        bottomPadding: Int
    ): Boolean {
        return getDecoratedTop(child) - dy > parentBottom - bottomPadding
    }

    private fun getDecoratedBottomWithMargin(view: View?): Int {
        if (view == null) {
            return 0
        }
        val layoutParams: RecyclerView.LayoutParams =
            view.layoutParams as RecyclerView.LayoutParams
        return getDecoratedBottom(view) + layoutParams.bottomMargin
    }

    fun getDecoratedHeightWithMargin(view: View): Int {
        val layoutParams: RecyclerView.LayoutParams =
            view.layoutParams as RecyclerView.LayoutParams
        return getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin
    }

    fun getDecoratedSizeWithMargin(view: View): IntArray {
        val layoutParams: RecyclerView.LayoutParams =
            view.layoutParams as RecyclerView.LayoutParams
        return intArrayOf(
            getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin,
            getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin
        )
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ) {
        if (itemCount == 0) {
            //没有Item
            detachAndScrapAttachedViews(recycler)
            return
        }
        if (childCount == 0 && state.isPreLayout) {
            return
        }
        //先清理已有的子View，再重新填充
        detachAndScrapAttachedViews(recycler)
        scrollOffset = 0
        topPosition = 0
        // fillDown resets bottomPosition to itemCount - 1 before using it.
        bottomPosition = itemCount
        fillWithoutScroll(recycler)
    }


    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        if (dy == 0 || childCount == 0) {
            return 0
        }
        //先限制滚动距离
        val limitedDy = limitScrollDelta(dy)
        // A result of 0 means the list is already at the top, or the last item already fits.
        if (limitedDy == 0) {
            return 0
        }
        //然后填充Item
        val result = recycleAndFill(recycler, limitedDy)
        // Filling happens before the shift, which is why the fill methods test positions minus dy;
        // scrollOffset and the children then move by the same amount.
        scrollOffset += result
        offsetChildrenVertical(-result)
        // RecyclerView treats the returned distance as the amount consumed.
        return result
    }
}
