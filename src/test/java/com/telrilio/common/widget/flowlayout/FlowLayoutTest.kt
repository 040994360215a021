/*
 * Measures and lays out FlowLayout with fixed-size children and checks where each child lands. The
 * layout puts one gap_grade_2 gap before, between and after children, wraps to a new row when the
 * next child and its gap no longer fit the width left by the padding, and measures its height as
 * the last row's bottom plus one gap.
 */
package com.telrilio.common.widget.flowlayout

import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import com.telrilio.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlowLayoutTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Pixel size of the spacing the layout puts around children.
     */
    private val gap = context.resources.getDimensionPixelSize(R.dimen.gap_grade_2)

    /** Five 40 x 20 children in a layout 3 gaps and 2 children wide (padding included). */
    private fun layout(paddingRight: Int): FlowLayout {
        val flow = FlowLayout(context)
        flow.setPadding(0, 0, paddingRight, 0)
        repeat(5) { flow.addView(View(context), ViewGroup.MarginLayoutParams(40, 20)) }
        // Exactly gap, child, gap, child, gap: two children fit side by side only with no right
        // padding.
        val width = 3 * gap + 2 * 40
        flow.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST))
        flow.layout(0, 0, flow.measuredWidth, flow.measuredHeight)
        return flow
    }

    private fun FlowLayout.bounds(i: Int) = getChildAt(i).let { Rect(it.left, it.top, it.right, it.bottom) }

    @Test
    fun wrapsChildrenIntoRowsAndMeasuresThem() {
        val flow = layout(paddingRight = 0)
        assertEquals(Rect(gap, gap, gap + 40, gap + 20), flow.bounds(0))
        assertEquals(Rect(2 * gap + 40, gap, 2 * gap + 80, gap + 20), flow.bounds(1))
        assertEquals(Rect(gap, 2 * gap + 20, gap + 40, 2 * gap + 40), flow.bounds(2))
        // Child 4 is alone on the third row, three gaps and two rows down.
        assertEquals(Rect(gap, 3 * gap + 40, gap + 40, 3 * gap + 60), flow.bounds(4))
        assertEquals(flow.bounds(4).bottom + gap, flow.measuredHeight)
    }

    @Test
    fun theRightPaddingWrapsTheRowsItWasMeasuredWith() {
        // The padding leaves no room for a second child beside the first: five rows.
        val flow = layout(paddingRight = 10)
        assertEquals(Rect(gap, 2 * gap + 20, gap + 40, 2 * gap + 40), flow.bounds(1))
        // Five rows of 20 and six gaps: the measured height comes from the same wrapping as the
        // layout.
        assertEquals(flow.bounds(4).bottom + gap, flow.measuredHeight)
    }

    @Test
    fun childrenAddedWithoutMarginParamsWrapTheirContentAndShareARow() {
        val flow = FlowLayout(context)
        repeat(2) { flow.addView(TextView(context).apply { text = "Tag" }) }
        flow.addView(View(context), ViewGroup.LayoutParams(40, 20))
        flow.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST))
        flow.layout(0, 0, flow.measuredWidth, flow.measuredHeight)
        // All three sit on the first row of the 1000 px width, one gap from the top.
        assertEquals(listOf(gap, gap, gap), (0 until 3).map { flow.bounds(it).top })
        // Plain LayoutParams keep their size: the 40 x 20 child is laid out 40 x 20.
        assertEquals(40 to 20, flow.bounds(2).let { it.width() to it.height() })
    }
}
