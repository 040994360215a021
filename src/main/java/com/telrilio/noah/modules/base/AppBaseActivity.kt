/*
 * Base activity that turns on full-window mode and watches Bluetooth state through the BLEManager
 * singleton. It registers itself as a listener in onCreate and unregisters in onDestroy. When the
 * adapter turns off, it shows one reusable dialog whose button restarts MainActivity in a fresh
 * task.
 */
package com.telrilio.noah.modules.base

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.extensions.setFullWindow
import app.ui.dialog.CustomDialog
import com.telrilio.common.app.activity.BaseActivity
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.common.widget.TopBar
import com.telrilio.iwarm4.R
import com.telrilio.noah.modules.main.MainActivity
import router.Router

abstract class AppBaseActivity : BaseActivity(), BLEManager.BLEListener {
    private lateinit var bleManager: BLEManager
    /**
     * Built once on first need and kept, so repeated off events reuse the same dialog instead of
     * creating new ones.
     */
    private var closedBluetoothDialog: Dialog? = null

    private fun closedBluetooth() {
        if (closedBluetoothDialog == null) {
            closedBluetoothDialog = CustomDialog.Builder(this)
                .setMessageRes(R.string.error_bt_already_close)
                .setNegativeButton(R.string.yes) { _, _ ->
                    startMainActivity()
                }
                .create()
        }
        // Keeps show from being called again while the dialog is already visible.
        if (!closedBluetoothDialog!!.isShowing) {
            closedBluetoothDialog!!.show()
        }
    }

    private fun startMainActivity() {
        // The new-task and clear-task flags drop the whole back stack, so the app starts over at
        // MainActivity.
        Router.from(this)
            .target(MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .start()
    }

    override fun bindViews() {
        super.bindViews()
        (findViewById<View>(R.id.topBar) as? TopBar)?.background = null
    }

    override fun onInit() {
        setFullWindow()
    }

    override fun onStateChanged(state: Int) {
        if (state == BluetoothAdapter.STATE_OFF) {
            closedBluetooth()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onInit runs right after the base onCreate and before the BLE listener is registered.
        onInit()

        bleManager = BLEManager.instance
        bleManager.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        bleManager.removeListener(this)
    }
}
