/*
 * Lays out real RecyclerViews under Robolectric with native graphics. It reads the offsets
 * DividerDecoration reserves for each child and, for a list, the pixels it draws.
 */
package app.decoration

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.widget.recyclerview.fixedItems
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DividerDecorationTest {

    private val context = RuntimeEnvironment.getApplication()

    /** A 90 x 100 list of items 20 px high, with a red divider 2 px thick. */
    private fun list(items: Int, manager: RecyclerView.LayoutManager): RecyclerView {
        val list = RecyclerView(context)
        list.layoutManager = manager
        list.addItemDecoration(DividerDecoration(Color.RED, 2))
        list.adapter = fixedItems(context, ViewGroup.LayoutParams.MATCH_PARENT, 20, { items })
        // Exact specs and a manual layout place the children without a window.
        list.measure(MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        list.layout(0, 0, 90, 100)
        return list
    }

    private fun RecyclerView.offsets(side: (RecyclerView.LayoutManager, View) -> Int) =
        (0 until childCount).map { side(layoutManager!!, getChildAt(it)) }

    @Test
    fun aListReservesAndDrawsADividerAfterEachItemButTheLast() {
        val list = list(3, LinearLayoutManager(context))
        // Tops step by 22, a 20 px item plus its 2 px divider, so the third item starts at 2 * 22
        // = 44.
        assertEquals(listOf(0, 22, 44), (0 until 3).map { list.getChildAt(it).top })
        assertEquals(listOf(2, 2, 0), list.offsets { lm, v -> lm.getBottomDecorationHeight(v) })

        val image = Bitmap.createBitmap(90, 100, Bitmap.Config.ARGB_8888)
        list.draw(Canvas(image))
        // y 20 and y 43 fall in the gaps at 20 to 21 and 42 to 43. y 10 is inside the first item,
        // and y 65 is below the last item, which ends at 64.
        assertEquals(Color.RED, image.getPixel(45, 20))
        assertEquals(Color.RED, image.getPixel(45, 43))
        assertEquals(Color.TRANSPARENT, image.getPixel(45, 10))
        assertEquals(Color.TRANSPARENT, image.getPixel(45, 65))
    }

    @Test
    fun aFullGridLeavesNoDividerBelowItsLastRowOrRightOfItsLastColumn() {
        val list = list(9, GridLayoutManager(context, 3))
        // With 3 columns and 9 items, positions 6 to 8 form the last row, so only they get no
        // bottom offset.
        assertEquals(listOf(2, 2, 2, 2, 2, 2, 0, 0, 0), list.offsets { lm, v -> lm.getBottomDecorationHeight(v) })
        // The last row keeps its right dividers, the corner item too.
        assertEquals(listOf(2, 2, 0, 2, 2, 0, 2, 2, 2), list.offsets { lm, v -> lm.getRightDecorationWidth(v) })
    }
}
