/*
 * Lays its children out left to right and starts a new row when the next child would run past the
 * width, the way text wraps. onMeasure walks the children to total each row's width and height,
 * counting margins, padding and a fixed gap. onLayout repeats the walk over the measured sizes to
 * place each child. The gap goes before the first child of a row, after every child, and below
 * every row.
 */
package com.telrilio.common.widget.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.telrilio.common.R

class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    /**
     * Pixel size of a dimension resource, read once at construction and used for every gap in both
     * measure and layout.
     */
    private var gap: Int = getDefaultGap()

    private fun getDefaultGap(): Int{
        return context.resources.getDimensionPixelSize(R.dimen.gap_grade_2)
    }

    /**
     * Both measure and layout cast every child's params to MarginLayoutParams, so children added
     * without params must get this type. They wrap their content, so they flow into rows.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
            MarginLayoutParams.WRAP_CONTENT)
    }

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    /**
     * Params of another type are copied into MarginLayoutParams when the child is added.
     */
    override fun generateLayoutParams(p: LayoutParams): LayoutParams = MarginLayoutParams(p)

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * x and y are the cursor for the next child's left and top edges. For example, with gap 8, no
     * padding and width 100, two 40-wide children without margins go as follows: the first spans
     * 8..48 and moves x to 56, while the second gives right = 56 + 40 + 8 = 104 > 100, so it wraps
     * to x = 8.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = gap + paddingLeft
        var y = paddingTop + gap
        // Holds the lowest child bottom plus its bottom margin and the gap, so a wrapped row
        // starts just below the tallest child of the rows above.
        var maxHeight = y
        (0 until childCount).forEach { i ->
            val child = getChildAt(i)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val childParams = child.layoutParams as MarginLayoutParams
            val left = x + childParams.leftMargin
            val right = left + childWidth + childParams.rightMargin + gap

            // Child positions are local, so wrap against this view's own width less its right
            // padding, as onMeasure does
            if (right > r - l - paddingRight){
                x = gap + paddingLeft + childParams.leftMargin
                y = maxHeight
                val top = y + childParams.topMargin
                child.layout(x, top, x + childWidth, top + childHeight)
                x += childWidth + gap + childParams.rightMargin
            }else{
                val top = y + childParams.topMargin
                child.layout(left, top, left + childWidth, top + childHeight)
                x = left + childWidth + gap + childParams.rightMargin
            }
            // Reads child.bottom, so this must come after child.layout in either branch.
            maxHeight = Math.max(maxHeight, child.bottom + childParams.bottomMargin + gap)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // measureChildren subtracts this view's padding from the specs but not the children's
        // margins, so each child measures against the full inner width.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        var width = 0
        var height = 0

        // Both paddings and the leading gap are counted here, so each test compares the row
        // against the whole spec width.
        var lineWidth = gap + paddingLeft + paddingRight
        var lineHeight = gap
        (0 until childCount).forEach { i ->
            val child = getChildAt(i)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val childParams = child.layoutParams as MarginLayoutParams
            // Each child takes up its size, its margins and one trailing gap.
            val childLineWidth = childWidth + childParams.leftMargin + childParams.rightMargin + gap
            val childLineHeight = childHeight + childParams.topMargin + childParams.bottomMargin + gap

            // Start a new line when the child no longer fits
            if (lineWidth + childLineWidth > widthSize){
                width = Math.max(lineWidth, width)
                height += lineHeight
                lineWidth = childLineWidth + gap + paddingLeft + paddingRight
                lineHeight = childLineHeight
            }else{
                lineWidth += childLineWidth
                lineHeight = Math.max(lineHeight, childLineHeight)
            }
        }
        // The last row is never closed inside the loop, so it is added here. In the two-child
        // example (height 20), the rows give 28 each and height = 28 + 28 + 8 = 64, which matches
        // the second child's bottom 56 plus the gap.
        width = Math.max(width, lineWidth)
        height += lineHeight + paddingTop + paddingBottom + gap

        // Only EXACTLY uses the spec size; under AT_MOST the content size is used even if it is
        // larger.
        setMeasuredDimension(if (widthMode == MeasureSpec.EXACTLY) widthSize else width,
            if (heightMode == MeasureSpec.EXACTLY) heightSize else height)
    }
}
