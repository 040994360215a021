/*
 * Measures ScaleImageView under different specs and checks that it keeps a width-to-height ratio,
 * 16 to 9 by default or the one given to setRatio. The fixed side decides the other: a fixed width
 * gives the height, and a fixed height with a wrap_content width gives the width.
 */
package com.telrilio.common.widget.imageview

import android.view.View.MeasureSpec
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScaleImageViewTest {

    private fun ScaleImageView.measured(widthSpec: Int, heightSpec: Int): Pair<Int, Int> {
        measure(widthSpec, heightSpec)
        return measuredWidth to measuredHeight
    }

    @Test
    fun keepsItsRatioFromTheWidthOrFromAFixedHeight() {
        val view = ScaleImageView(RuntimeEnvironment.getApplication())
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val width = MeasureSpec.makeMeasureSpec(160, MeasureSpec.EXACTLY)
        val anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        // 16:9 unless told otherwise.
        assertEquals(160 to 90, view.measured(width, anyHeight))
        view.setRatio(1, 2)
        // setRatio(1, 2) reads as width 1 to height 2, so 160 wide gives 320 high.
        assertEquals(160 to 320, view.measured(width, anyHeight))

        // Wrapping its width under a fixed height, the height decides the width.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 90)
        val height = MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY)
        // 90 high at 1 to 2 gives 45 wide, well under the 500 px limit.
        assertEquals(45 to 90, view.measured(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST), height))
    }
}
