/*
 * Drives PickerView with synthetic touch drags and checks which row the wheel settles on. A
 * RangeAdapter supplies the rows, positions count from 0, and the positions the
 * OnItemSelectedListener reports are collected in selected.
 */
package com.telrilio.common.widget.pickview

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import app.list.range.RangeAdapter
import listener.OnItemSelectedListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PickerViewTest {

    private val selected = mutableListOf<Int>()

    /**
     * Rows run from start to end inclusive: range(1, 31) gives 31 rows, positions 0 to 30.
     */
    private fun range(start: Int, end: Int) = RangeAdapter().also { it.start = start; it.end = end }

    private fun picker(adapter: RangeAdapter) = PickerView(RuntimeEnvironment.getApplication()).apply {
        setAdapter(adapter)
        setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                selected += position
            }
        })
        // Attached, so the wheel's frames run.
        Robolectric.buildActivity(Activity::class.java).setup().get()
            .setContentView(this, ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Idling the main looper runs the layout pass, so height is known before any drag.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Drags slowly, so the wheel does not fling, and lets it settle. */
    private fun PickerView.drag(dy: Float) {
        val down = SystemClock.uptimeMillis()
        val y = height / 2f
        dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, y, 0))
        for (step in 1..10) {
            // Ten moves 200 ms apart keep the speed low, so lifting the finger starts no fling.
            dispatchTouchEvent(MotionEvent.obtain(down, down + step * 200L, MotionEvent.ACTION_MOVE, 100f, y + dy * step / 10, 0))
        }
        dispatchTouchEvent(MotionEvent.obtain(down, down + 2200L, MotionEvent.ACTION_UP, 100f, y + dy, 0))
        // Two seconds of looper time let the settling finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun draggingTurnsTheWheelAndItSettlesOnTheNearestRow() {
        val picker = picker(range(10, 29))
        // The wheel shows five rows, so a row is a fifth of its height.
        val row = picker.height / 5f

        // Moving up 2.4 rows turns the wheel forward; it settles on row 2, the nearest.
        picker.drag(-2.4f * row)
        assertEquals(2, picker.getCurrentPosition())
        picker.drag(0.7f * row)
        // 0.7 of a row down rounds to one row back.
        assertEquals(1, picker.getCurrentPosition())
        assertEquals(listOf(2, 1), selected)
    }

    @Test
    fun theWheelStopsAtItsEndsAndAShorterRangeKeepsTheLastRow() {
        val adapter = range(1, 31)
        val picker = picker(adapter)
        val row = picker.height / 5f

        picker.drag(3 * row)
        // Dragging past the first row ends back at position 0.
        assertEquals(0, picker.getCurrentPosition())
        picker.setCurrentPosition(30)
        picker.drag(-3 * row)
        assertEquals(30, picker.getCurrentPosition())

        adapter.end = 28
        // Ending at 28 leaves 28 rows, positions 0 to 27, so position 30 drops to the last one and
        // is reported.
        assertEquals(27, picker.getCurrentPosition())
        assertEquals(listOf(30, 27), selected)
    }
}
