/*
 * Builds ScaleLinearLayout with widthScale 2 and heightScale 1 from attributes and checks that an
 * exact 200 px width is measured as 200 by 100.
 */
package com.telrilio.common.widget.linearlayout

import android.view.View.MeasureSpec
import com.telrilio.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScaleLinearLayoutTest {

    @Test
    fun takesItsRatioFromTheLayoutAttributes() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.widthScale, "2")
            .addAttribute(R.attr.heightScale, "1")
            .build()
        val layout = ScaleLinearLayout(RuntimeEnvironment.getApplication(), attrs)
        // The UNSPECIFIED height leaves the ratio alone to decide it.
        layout.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(200 to 100, layout.measuredWidth to layout.measuredHeight)
    }
}
