/*
 * Drives the connect screen with stub heaters that advertise to the shadowed scanner. The tests
 * check the rows it lists, how long it scans, and what each connect path leaves behind: GATT
 * links, the manager's pending links, toasts, the loading dialog and the control screen it starts.
 * Each test opens the screen through Phone, so the rule's setup and teardown surround it.
 */
package com.telrilio.noah.modules.device.connect

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.noah.R
import com.telrilio.noah.manager.IWarmManager
import com.telrilio.noah.modules.device.Phone
import com.telrilio.noah.modules.device.control.DeviceControlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.heater.Heater

@RunWith(RobolectricTestRunner::class)
class DeviceConnectActivityTest {

    @get:Rule
    val phone = Phone()

    private fun open(): DeviceConnectActivity = phone.open(DeviceConnectActivity::class.java).get()

    /**
     * Scans the shadowed LE scanner still has running; an empty list means the screen has stopped
     * scanning.
     */
    private fun scans() = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).activeScans

    /** Each row as "area name". */
    private fun rows(screen: DeviceConnectActivity): List<String> {
        // Idles first so advertisements already sent are laid out; the row's second text is
        // trimmed before joining.
        phone.idle()
        val list = screen.findViewById<RecyclerView>(R.id.list)!!
        return (0 until list.childCount).map {
            val row = list.getChildAt(it) as ViewGroup
            "${(row.getChildAt(0) as TextView).text} ${(row.getChildAt(1) as TextView).text.trim()}"
        }
    }

    private fun connectAll(screen: DeviceConnectActivity) = screen.findViewById<TextView>(R.id.allConnect)!!

    @Test
    fun scanListsOneRowPerReservedAreaAndOffersConnectAllForTwo() {
        val screen = open()
        assertEquals(emptyList<String>(), rows(screen))
        assertEquals(View.GONE, connectAll(screen).visibility)

        Heater("iwarm 4.0 Study", "00:11:22:33:44:01").advertise()
        // Only the v4 heater gets a row; this other advertiser is ignored.
        Heater("Speaker", "00:11:22:33:44:09").advertise()
        assertEquals(listOf("A Study"), rows(screen))
        assertEquals(View.GONE, connectAll(screen).visibility)

        val button = Heater("Button 7", "00:11:22:33:44:02")
        button.advertise()
        // The same heater advertising twice still makes one row, and the second row is what makes
        // connect all visible.
        button.advertise()
        assertEquals(listOf("A Study", "B Heater"), rows(screen))
        assertEquals(View.VISIBLE, connectAll(screen).visibility)
    }

    @Test
    fun scanStopsAfterFifteenSecondsOrOnceFiveAreasAreReserved() {
        // start is taken before open, so the scan ends 15000 ms after that instant: at 14999 ms
        // one scan is live, one millisecond later none.
        val start = SystemClock.uptimeMillis()
        open()
        phone.idle(start + 14_999 - SystemClock.uptimeMillis())
        assertEquals(1, scans().size)
        phone.idle(1)
        assertEquals(0, scans().size)

        val screen = open()
        (1..6).forEach { Heater("iwarm 4.0 H$it", "00:11:22:33:44:0$it").advertise() }
        // Six heaters advertise but only areas A to E are listed, and reaching the fifth stops the
        // scan.
        assertEquals(listOf("A H1", "B H2", "C H3", "D H4", "E H5"), rows(screen))
        assertEquals(0, scans().size)
    }

    @Test
    fun rowConnectsThatDeviceAndSuccessOpensControl() {
        val screen = open()
        val study = Heater("iwarm 4.0 Study", "00:11:22:33:44:01")
        val hall = Heater("iwarm 4.0 Hall", "00:11:22:33:44:02")
        study.advertise()
        hall.advertise()
        rows(screen)

        // Position 1 is the second advertised heater, hall; only its device gets a GATT, and only
        // it is pending in the manager.
        phone.rowButton(screen, 1).performClick()
        phone.idle(Heater.CONNECT_MS)
        assertEquals(0, shadowOf(study.device).bluetoothGatts.size)
        assertEquals(1, shadowOf(hall.device).bluetoothGatts.size)
        assertEquals(listOf(hall.address), IWarmManager.instance.pendingGatts.map { it.second.device.address })
        val intent = phone.started()
        assertEquals(DeviceControlActivity::class.java.name, intent.component!!.className)
        // Bitwise check: CLEAR_TOP must be set, other flags may be too.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun connectAllWaitsForEveryAttemptAndToastsAFailureWithItsArea() {
        val screen = open()
        val study = Heater("iwarm 4.0 Study", "00:11:22:33:44:01").apply { reachable = false }
        val hall = Heater("iwarm 4.0 Hall", "00:11:22:33:44:02")
        study.advertise()
        hall.advertise()
        rows(screen)

        connectAll(screen).performClick()
        phone.idle(Heater.CONNECT_MS)
        // The reachable heater is connected, yet peekNextStartedActivity, which does not consume,
        // shows nothing started while the other attempt is still open.
        assertTrue(shadowOf(hall.device).bluetoothGatts.single().let { shadowOf(it).isConnected })
        assertNull(shadowOf(phone.app).peekNextStartedActivity())

        // After the timeout the failed attempt toasts with its area letter, and only then does the
        // control screen start, with just the reachable heater pending.
        phone.idle(Heater.TIMEOUT_MS)
        assertEquals(1, shadowOf(study.device).bluetoothGatts.size)
        assertEquals(phone.app.getString(R.string.tips_connect_failed, "A"), ShadowToast.getTextOfLatestToast())
        assertEquals(DeviceControlActivity::class.java.name, phone.started().component!!.className)
        assertEquals(listOf(hall.address), IWarmManager.instance.pendingGatts.map { it.second.device.address })
    }

    @Test
    fun whenEveryAttemptFailsEachToastsAndNothingOpens() {
        val screen = open()
        Heater("iwarm 4.0 Study", "00:11:22:33:44:01").apply { reachable = false }.advertise()
        Heater("iwarm 4.0 Hall", "00:11:22:33:44:02").apply { reachable = false }.advertise()
        rows(screen)

        connectAll(screen).performClick()
        phone.idle()
        // The loading dialog shows while the attempts run and hides once both have timed out.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        phone.idle(Heater.TIMEOUT_MS)
        assertFalse(loading.isShowing)
        // showedToast looks at every toast, not only the latest, so both areas' failures are
        // checked.
        assertTrue(ShadowToast.showedToast(phone.app.getString(R.string.tips_connect_failed, "A")))
        assertTrue(ShadowToast.showedToast(phone.app.getString(R.string.tips_connect_failed, "B")))
        assertNull(shadowOf(phone.app).peekNextStartedActivity())
        // With nothing connected the screen neither starts another nor finishes.
        assertFalse(screen.isFinishing)
    }
}
