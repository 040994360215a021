/*
 * Measures a vertical LinearLayoutPro whose maxWidth and maxHeight attributes are 150 and 100 px.
 * The caps only lower the size the content asks for, so a small content keeps its size, and a
 * parent's tighter AT_MOST limit or EXACTLY size wins over them.
 */
package com.telrilio.common.widget.linearlayout

import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import com.telrilio.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LinearLayoutProTest {

    @Test
    fun theCapsLimitTheLayoutAndASmallerContentStaysSmaller() {
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.maxHeight, "100px")
            .addAttribute(R.attr.maxWidth, "150px")
            .build()
        val layout = LinearLayoutPro(context, attrs)
        layout.orientation = LinearLayout.VERTICAL
        repeat(4) { layout.addView(View(context), LinearLayout.LayoutParams(120, 40)) }
        val unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        layout.measure(unbounded, unbounded)
        // Four 40 px rows want 160 px, cut to 100; the 120 px width is under the 150 cap.
        assertEquals(120 to 100, layout.measuredWidth to layout.measuredHeight)

        layout.removeViews(1, 3)
        layout.getChildAt(0).layoutParams = LinearLayout.LayoutParams(200, 40)
        layout.measure(unbounded, unbounded)
        // One 200 px wide child is cut to the 150 width cap; its 40 px height stays under 100.
        assertEquals(150 to 40, layout.measuredWidth to layout.measuredHeight)

        // A parent's tighter limit, and its exact size, hold under the caps.
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(30, MeasureSpec.AT_MOST))
        assertEquals(100 to 30, layout.measuredWidth to layout.measuredHeight)
        layout.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY))
        // Exact sizes under the caps are kept as given.
        assertEquals(120 to 90, layout.measuredWidth to layout.measuredHeight)
    }
}
