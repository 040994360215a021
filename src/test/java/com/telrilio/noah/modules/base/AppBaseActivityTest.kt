/*
 * Checks how a screen reacts when Bluetooth turns off, for one plain and one bound screen through
 * a shared routine. The routine opens the screen, sends the adapter's state broadcasts through the
 * app, and expects no dialog while turning off, exactly one dialog after two off broadcasts and,
 * once its yes button is clicked, a start of MainActivity that clears the task.
 */
package com.telrilio.noah.modules.base

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.widget.TextView
import com.telrilio.noah.R
import com.telrilio.noah.modules.device.Phone
import com.telrilio.noah.modules.device.tips.ConnectTipsActivity
import com.telrilio.noah.modules.main.MainActivity
import com.telrilio.noah.modules.settings.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Bluetooth switched off while a screen shows: AppBaseActivity (About) and AppBindActivity (the
 * connect tips) each show the dialog, then leave MainActivity alone.
 */
@RunWith(RobolectricTestRunner::class)
class AppBaseActivityTest {

    @get:Rule
    val phone = Phone()

    /** The system's broadcast as the adapter changes state. */
    private fun bluetooth(state: Int) {
        // Sent through the application, so receivers the screen registered get it once the looper
        // idles.
        phone.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        phone.idle()
    }

    @Test
    fun bluetoothSwitchedOffOnAPlainScreenShowsTheDialogThenMainAlone() = bluetoothOffLeadsToMain(AboutActivity::class.java)

    @Test
    fun bluetoothSwitchedOffOnABoundScreenShowsTheDialogThenMainAlone() = bluetoothOffLeadsToMain(ConnectTipsActivity::class.java)

    private fun bluetoothOffLeadsToMain(screen: Class<out Activity>) {
        phone.open(screen)
        bluetooth(BluetoothAdapter.STATE_TURNING_OFF)
        assertNull(ShadowDialog.getLatestDialog())

        bluetooth(BluetoothAdapter.STATE_OFF)
        // A second STATE_OFF must not stack another dialog, which the count of shown dialogs
        // checks.
        bluetooth(BluetoothAdapter.STATE_OFF)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(phone.app.getString(R.string.error_bt_already_close), dialog.findViewById<TextView>(R.id.message)!!.text.toString())

        phone.clickDialogButton(dialog, R.string.yes)
        phone.idle()
        val intent = phone.started()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Exact equality: the start intent carries these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
    }
}
