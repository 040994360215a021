/*
 * Lays out three 20 x 20 items in a 90 x 100 RecyclerView with a SpacingItemDecoration and reads
 * each child's left, top, right and bottom offsets.
 */
package app.decoration

import android.view.View.MeasureSpec
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.R
import com.telrilio.common.widget.recyclerview.fixedItems
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SpacingItemDecorationTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun offsets(manager: RecyclerView.LayoutManager, decoration: SpacingItemDecoration): List<List<Int>> {
        val list = RecyclerView(context)
        list.layoutManager = manager
        list.addItemDecoration(decoration)
        list.adapter = fixedItems(context, 20, 20, { 3 })
        list.measure(MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        list.layout(0, 0, 90, 100)
        return (0 until list.childCount).map {
            val child = list.getChildAt(it)
            // run calls the decoration getters on the layout manager that placed the children.
            manager.run {
                listOf(getLeftDecorationWidth(child), getTopDecorationHeight(child), getRightDecorationWidth(child), getBottomDecorationHeight(child))
            }
        }
    }

    @Test
    fun aListGetsTheSpacingAfterEachItemButTheLastAndAGridHalfOnEverySide() {
        // The expected gap comes from the same dimension resource the decoration is given, so the
        // check holds at any density.
        val gap = context.resources.getDimensionPixelSize(R.dimen.photo_selector_item_gap)
        // In a vertical list the gap goes below items 0 and 1, in a horizontal one to their right;
        // the last item gets none.
        assertEquals(
            listOf(listOf(0, 0, 0, gap), listOf(0, 0, 0, gap), listOf(0, 0, 0, 0)),
            offsets(LinearLayoutManager(context), SpacingItemDecoration(context, R.dimen.photo_selector_item_gap))
        )
        assertEquals(
            listOf(listOf(0, 0, gap, 0), listOf(0, 0, gap, 0), listOf(0, 0, 0, 0)),
            offsets(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), SpacingItemDecoration(context, R.dimen.photo_selector_item_gap))
        )
        // The dp constructor: 4 dp at this density.
        val half = Math.round(4 * context.resources.displayMetrics.density) / 2
        // A grid gives every item half the spacing on all four sides, edges included; at density 1
        // that is 4 / 2 = 2 px.
        assertEquals(List(3) { List(4) { half } }, offsets(GridLayoutManager(context, 3), SpacingItemDecoration(4)))
    }
}
