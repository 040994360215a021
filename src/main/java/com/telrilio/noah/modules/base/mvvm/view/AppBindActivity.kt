/*
 * Base activity for the app's data-bound screens. It clears the background of any TopBar in the
 * layout and makes the window full-window on init. It also listens to the shared BLEManager from
 * onCreate until onDestroy. When Bluetooth turns off, it shows one reusable dialog whose button
 * restarts MainActivity in a fresh task.
 */
package com.telrilio.noah.modules.base.mvvm.view

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.databinding.ViewDataBinding
import com.telrilio.common.app.mvvm.view.BindActivity
import com.telrilio.common.extensions.mainThread
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.common.widget.TopBar
import com.telrilio.iwarm4.R
import com.telrilio.noah.modules.base.mvvm.viewmodel.AppBaseViewModel
import com.telrilio.noah.modules.main.MainActivity
import app.ui.dialog.CustomDialog
import app.extensions.setFullWindow
import router.Router

abstract class AppBindActivity<T : ViewDataBinding, VM : AppBaseViewModel> :
    BindActivity<T, VM>(),
    BLEManager.BLEListener {

    /**
     * Built on the first Bluetooth-off event and kept, so repeated events reuse one dialog instead
     * of stacking new ones.
     */
    private var closedBluetoothDialog: Dialog? = null

    private lateinit var bleManager: BLEManager

    override fun bindViews() {
        super.bindViews()
        // The lookup is nullable, so layouts without a topBar view are left untouched; the
        // background is cleared only when the view really is a TopBar.
        findViewById<View>(R.id.topBar)?.apply {
            if (this is TopBar) {
                background = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bleManager = BLEManager.instance
        // Registration here is paired with removal in onDestroy; the lateinit field is only
        // assigned here, so onDestroy relies on onCreate having run.
        bleManager.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        bleManager.removeListener(this)
    }

    override fun onStateChanged(state: Int) {
        // Only the off state reacts; turning on and the transitional states are ignored.
        if (state == BluetoothAdapter.STATE_OFF) {
            // Dialog work is posted through mainThread, so it runs on the main thread whichever
            // thread reports the state.
            mainThread {
                closedBluetooth()
            }
        }
    }

    protected fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivity(intent)
    }

    private fun closedBluetooth() {
        if (closedBluetoothDialog == null) {
            closedBluetoothDialog = CustomDialog.Builder(this)
                .setMessageRes(R.string.error_bt_already_close)
                .setNegativeButton(R.string.yes) { _, _ ->
                    gotoMainActivity()
                }
                .create()
        }
        // Showing only when not already visible keeps a second off event from calling show on an
        // open dialog.
        if (!closedBluetoothDialog!!.isShowing) {
            closedBluetoothDialog!!.show()
        }
    }

    private fun gotoMainActivity() {
        // NEW_TASK together with CLEAR_TASK drops every screen in the task, so MainActivity starts
        // with an empty back stack.
        Router
            .from(this)
            .target(MainActivity::class.java)
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            .start()

    }

    override fun onInit() {
        setFullWindow()
    }


}
