/*
 * Measures RecyclerViewPro over ten or two 30 px items, with a 100 px maxHeight from attributes
 * and a maxWidth set in code. A cap cuts the size the items ask for, a parent's smaller AT_MOST
 * limit wins, and a short list keeps its own height.
 */
package com.telrilio.common.widget.recyclerview

import android.view.View.MeasureSpec
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrilio.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecyclerViewProTest {

    @Test
    fun theCapsLimitTheListAndAShortListStaysShort() {
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "100px").build()
        val list = RecyclerViewPro(context, attrs)
        list.layoutManager = LinearLayoutManager(context)
        var items = 10
        list.adapter = fixedItems(context, 80, 30, { items })
        val unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        list.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), unbounded)
        // Ten 30 px items want 300 px; the cap cuts that to 100.
        assertEquals(100, list.measuredHeight)
        assertEquals(200, list.measuredWidth)
        // A parent that offers less than the cap keeps its limit.
        list.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.AT_MOST))
        assertEquals(60, list.measuredHeight)

        items = 2
        list.adapter!!.notifyDataSetChanged()
        list.maxWidth = 50
        list.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), unbounded)
        // Two items make 60 px, under the cap, while the 50 px width cap wins over an exact 200 px
        // width.
        assertEquals(60, list.measuredHeight)
        assertEquals(50, list.measuredWidth)
    }
}
