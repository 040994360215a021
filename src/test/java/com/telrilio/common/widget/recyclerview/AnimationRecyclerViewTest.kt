/*
 * Checks which layout animation AnimationRecyclerView uses for its layout manager: a
 * GridLayoutAnimationController for a GridLayoutManager, whose items get their row and column, and
 * a plain LayoutAnimationController for a LinearLayoutManager, whose items get their index.
 * showNine fills a 90 x 300 view with nine 30 x 30 items and draws once so that the parameters are
 * set.
 */
package com.telrilio.common.widget.recyclerview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec
import android.view.animation.GridLayoutAnimationController
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnimationRecyclerViewTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun AnimationRecyclerView.showNine() {
        adapter = fixedItems(context, 30, 30, { 9 })
        measure(MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY))
        layout(0, 0, 90, 300)
        // The layout animation is handed out when the children are first drawn.
        draw(Canvas(Bitmap.createBitmap(90, 300, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun aGridAnimatesItsItemsByColumnAndRow() {
        val list = AnimationRecyclerView(context)
        list.layoutManager = GridLayoutManager(context, 3)
        // The controller is picked when the layout manager is set, before any item exists.
        assertTrue(list.layoutAnimation is GridLayoutAnimationController)

        list.showNine()
        val cells = (0 until 9).map {
            val params = list.getChildAt(it).layoutParams.layoutAnimationParameters as GridLayoutAnimationController.AnimationParameters
            assertEquals(3, params.columnsCount)
            assertEquals(3, params.rowsCount)
            params.row to params.column
        }
        // Nine cells in three columns: item i is at row i / 3, column i % 3, so item 5 is at row
        // 1, column 2.
        assertEquals((0 until 9).map { it / 3 to it % 3 }, cells)
    }

    @Test
    fun aListAnimatesItsItemsInOrder() {
        val list = AnimationRecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        val controller = list.layoutAnimation
        assertTrue(controller !is GridLayoutAnimationController && controller is LayoutAnimationController)

        list.showNine()
        val params = list.getChildAt(4).layoutParams.layoutAnimationParameters
        // The fifth of nine items: index 4, count 9.
        assertEquals(4 to 9, params.index to params.count)
    }
}
