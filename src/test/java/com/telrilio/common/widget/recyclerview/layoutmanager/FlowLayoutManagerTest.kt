/*
 * Runs FlowLayoutManager in a real RecyclerView and checks item bounds after layout and scrolling,
 * finding each item by the position bind puts in its tag. Items fill a row left to right and wrap
 * when the next would pass the width inside the padding, a row starts below the tallest item above
 * it, only rows reaching into the view get views, and scrolling stops with the first or last row
 * flush with an edge.
 */
package com.telrilio.common.widget.recyclerview.layoutmanager

import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.widget.recyclerview.fixedItems
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlowLayoutManagerTest {

    /** Items are 30 x 25 (or the height given); the list is 100 high and width wide plus its padding. */
    private fun list(items: Int, paddingLeft: Int = 0, width: Int = 100, height: (Int) -> Int = { 25 }): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        list.setPadding(paddingLeft, 0, 0, 0)
        list.layoutManager = FlowLayoutManager()
        list.adapter = fixedItems(context, 30, 25, { items }) { view, position ->
            view.tag = position
            // bind runs for each item laid out, so heights come from the height function, not the
            // 25 given to fixedItems.
            view.layoutParams.height = height(position)
        }
        list.measure(MeasureSpec.makeMeasureSpec(width + paddingLeft, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        list.layout(0, 0, width + paddingLeft, 100)
        return list
    }

    /** Scrolls in the small steps a drag or a fling gives. */
    private fun RecyclerView.scroll(dy: Int) {
        var left = dy
        while (left != 0) {
            // Steps of at most 20 px make the layout manager add rows a little at a time, as
            // during a drag.
            val step = left.coerceIn(-20, 20)
            scrollBy(0, step)
            left -= step
        }
    }

    private fun RecyclerView.bounds(position: Int): Rect? =
        findViewWithTag<View>(position)?.let { Rect(it.left, it.top, it.right, it.bottom) }

    @Test
    fun laysItemsOutInWrappedRowsAndScrollsThem() {
        val list = list(30)
        // Three items fill a row; rows are laid out down to the bottom edge.
        assertEquals(Rect(0, 0, 30, 25), list.bounds(0))
        assertEquals(Rect(60, 0, 90, 25), list.bounds(2))
        assertEquals(Rect(0, 25, 30, 50), list.bounds(3))
        // Item 15 is on row 5, which would start at 125, past the 100 px bottom, so it has no
        // view.
        assertEquals(null, list.bounds(15))

        list.scrollBy(0, 60)
        // After 60 px, item 9 on row 3 at 75 sits at 15, and row 0 is fully off the top.
        assertEquals(Rect(0, 15, 30, 40), list.bounds(9))
        assertEquals(null, list.bounds(0))
        // Row 6 at 150 minus 60 was added at the bottom, 15 px past the edge.
        assertEquals(Rect(0, 90, 30, 115), list.bounds(18))

        list.scrollBy(0, -40)
        assertEquals(Rect(0, -20, 30, 5), list.bounds(0))
    }

    @Test
    fun scrollingStopsExactlyAtEitherEnd() {
        val list = list(30)
        list.scroll(140)
        // The last row is on screen but still 10 px below: a short scroll moves it up.
        assertEquals(Rect(0, 85, 30, 110), list.bounds(27))
        list.scroll(5)
        assertEquals(Rect(0, 80, 30, 105), list.bounds(27))
        list.scroll(1000)
        // Ten rows make 250 px, so the list scrolls at most 150 and the last row ends at 100.
        assertEquals(Rect(0, 75, 30, 100), list.bounds(27))
        list.scroll(-1000)
        assertEquals(Rect(0, 0, 30, 25), list.bounds(0))

        // A list shorter than its view does not scroll at all.
        val short = list(3)
        short.scrollBy(0, 80)
        assertEquals(Rect(0, 0, 30, 25), short.bounds(0))
    }

    @Test
    fun aLineStartsBelowTheTallestItemOfTheLineAbove() {
        // The middle item of each row is 40 high, the others 25.
        val list = list(30, height = { if (it % 3 == 1) 40 else 25 })
        // Rows are 40 high, so row 2 starts at 80 and item 7 is its tall middle item.
        assertEquals(Rect(30, 80, 60, 120), list.bounds(7))
        // Scrolling fills the next line below the tall item, not below the short last one.
        list.scrollBy(0, 20)
        // Item 9 starts row 3 at 120, shown at 100 after the 20 px scroll.
        assertEquals(Rect(0, 100, 30, 125), list.bounds(9))
    }

    @Test
    fun theLeftPaddingLeavesTheRowItsFullWidth() {
        val list = list(6, paddingLeft = 10, width = 90)
        // The 90 px inside the 10 px padding still holds three 30 px items in a row.
        assertEquals(Rect(70, 0, 100, 25), list.bounds(2))
        assertEquals(Rect(10, 25, 40, 50), list.bounds(3))
    }
}
