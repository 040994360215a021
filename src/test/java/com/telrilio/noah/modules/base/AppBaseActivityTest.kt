package com.telrilio.noah.modules.base

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.widget.TextView
import com.telrilio.noah.R
import com.telrilio.noah.modules.device.Phone
import com.telrilio.noah.modules.main.MainActivity
import com.telrilio.noah.modules.settings.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppBaseActivityTest {

    @get:Rule
    val phone = Phone()

    /** The system's broadcast as the adapter changes state. */
    private fun bluetooth(state: Int) {
        phone.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        phone.idle()
    }

    @Test
    fun bluetoothSwitchedOffShowsTheDialogThenMainAlone() {
        phone.open(AboutActivity::class.java)
        bluetooth(BluetoothAdapter.STATE_TURNING_OFF)
        assertNull(ShadowDialog.getLatestDialog())

        bluetooth(BluetoothAdapter.STATE_OFF)
        bluetooth(BluetoothAdapter.STATE_OFF)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(phone.app.getString(R.string.error_bt_already_close), dialog.findViewById<TextView>(R.id.message)!!.text.toString())

        listOf(R.id.positive, R.id.negative).map { dialog.findViewById<TextView>(it)!! }
            .single { it.text == phone.app.getString(R.string.yes) }.performClick()
        phone.idle()
        val intent = phone.started()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
    }
}
