/*
 * Checks how touches on one heater's page turn into commands: dragging the controller's knob sets
 * targets, and clicks on channel rows switch or select channels. Each test builds a page for a
 * three-channel heater, performs touches, and compares the heater's recorded commands with the
 * ones Command builds for the same values.
 */
package com.telrilio.noah.modules.device.control

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.telrilio.noah.constant.Command
import com.telrilio.noah.databinding.FDeviceControlBinding
import com.telrilio.noah.modules.device.Phone
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.heater.Heater
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class DeviceControlFragmentTest {

    @get:Rule
    val phone = Phone()

    /**
     * JUnit makes a new instance per test, so each test has a fresh heater.
     */
    private val heater = Heater("iwarm 4.0 Study", "00:11:22:33:44:01")

    /** The heater's page, once it has told its three channels. */
    private fun page(): FDeviceControlBinding {
        val control = phone.connect(heater).get()
        heater.sendChannelCount(3)
        phone.idle()
        return phone.page(control)
    }

    /**
     * Drags the controller's knob clockwise from the top (30 degrees) to the temperature, in steps
     * the dial accepts; the version the heater reports gives 15 angle degrees a degree.
     */
    private fun drag(view: View, from: Int, to: Int) {
        val down = SystemClock.uptimeMillis()
        val cx = view.width / 2f
        val cy = view.height / 2f
        // Touches sit on a circle of radius half the shorter half-side around the centre.
        val r = minOf(cx, cy) / 2
        fun event(action: Int, degrees: Double): MotionEvent {
            val a = Math.toRadians(degrees)
            return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, cx + r * cos(a).toFloat(), cy + r * sin(a).toFloat(), 0)
        }
        // Angles follow screen coordinates with y down, so -90 is straight up and larger angles
        // turn clockwise; 30 to 40 gives -90 to 60 degrees.
        val start = -90.0 + (from - 30) * 15
        val end = -90.0 + (to - 30) * 15
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, start))
        var degrees = start
        // Moves in 10-degree steps, the last clamped to end: from -90 to 60 that is -80, -70 and
        // so on, 15 moves.
        while (degrees < end) {
            degrees = minOf(degrees + 10, end)
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, degrees))
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, end))
        phone.idle()
    }

    @Test
    fun draggingTheControllerSetsTheWholeAreaOrTheSelectedChannel() {
        val page = page()
        drag(page.controller, 30, 40)
        // With the whole area selected, one set command goes to each of the three channels, and
        // the heater records target 40 for all.
        assertEquals((0..2).map { Command.buildSetTemperatureCommand(40, it, Command.Version.V4).toList() },
            heater.commands.takeLast(3).map { it.toList() })
        assertEquals(listOf(40, 40, 40), heater.targets.toList())
        assertTrue(phone.drawnTexts(page.controller).contains("40"))

        page.sub2Container.performClick()
        phone.idle()
        // Selecting the second row names it A2 in the tips, which become clickable, and a drag
        // then sets only channel index 1.
        assertEquals("A2", page.tips.text.toString())
        assertTrue(page.tips.isEnabled)
        drag(page.controller, 40, 45)
        assertArrayEquals(Command.buildSetTemperatureCommand(45, 1, Command.Version.V4), heater.commands.last())
        assertEquals(listOf(40, 45, 40), heater.targets.toList())
        assertTrue(phone.drawnTexts(page.controller).contains("45"))
    }

    @Test
    fun aChannelSwitchesOnAndOffAndTheTipsGoBackToTheWholeArea() {
        val page = page()
        page.sub1.performClick()
        // Read without idling: the click's command is already recorded.
        assertArrayEquals(Command.buildChangeStatusCommand(0, Command.Version.V4), heater.commands.last())
        heater.sendChannelState(0, false)
        phone.idle()
        val count = heater.commands.size
        page.sub1.performClick()
        assertEquals(count + 1, heater.commands.size)
        // Once the heater reports channel 0 off, a click sends exactly one command, a bind
        // verification instead of a status change.
        assertArrayEquals(Command.buildBindVerifyCommand(0, Command.Version.V4), heater.commands.last())

        heater.sendDeviceName("Study")
        page.sub3Container.performClick()
        phone.idle()
        assertEquals("A3", page.tips.text.toString())
        // Clicking the tips goes back to the whole area: they show the device name and are no
        // longer clickable.
        page.tips.performClick()
        phone.idle()
        assertEquals("Study", page.tips.text.toString())
        assertFalse(page.tips.isEnabled)
    }
}
