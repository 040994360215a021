/*
 * Runs the launch screen. Once the layout is set it checks for BLE support. Without it, an error
 * dialog shows and navigation is blocked. With it, a privacy agreement dialog shows when both
 * checks call for one. Accepting, or needing no dialog, posts message 1 to the activity's handler
 * with a 3000 ms delay, and the handler then opens the main screen unless navigation was blocked.
 * Refusing the agreement finishes the activity.
 */
package com.telrilio.noah.modules.init

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.telrilio.common.extensions.dialog
import com.telrilio.common.extensions.open
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.iwarm4.R
import com.telrilio.noah.manager.ChannelManager
import com.telrilio.noah.modules.base.AppBaseActivity
import com.telrilio.noah.modules.main.MainActivity
import app.extensions.setFullWindow
import app.dialog.PrivacyAgreementDialog

class SplashActivity : AppBaseActivity() {
    companion object

    var canNavigate = true
        private set

    override fun onInit() {
        setFullWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_splash)
        // Set before the BLE check, because navigateToMain posts through getHandler() and would
        // send nothing without it.
        setHandler(SplashHandler())
        checkBleSupport()
    }

    private fun checkBleSupport() {
        if (!BLEManager.isBleSupported(this)) {
            dialog(R.string.error_ble_not_supported, true)
            canNavigate = false
        } else {
            showPrivacyOrNavigate()
        }
    }

    private fun showPrivacyOrNavigate() {
        if (PrivacyAgreementDialog.canShow() && ChannelManager.needPrivacyAgreement()) {
            PrivacyAgreementDialog(getContext()).apply {
                setOnResultListener { result ->
                    if (result) {
                        navigateToMain()
                    } else {
                        finish()
                    }
                }
                show()
            }
        } else {
            navigateToMain()
        }

    }

    @SuppressLint("HandlerLeak")
    private inner class SplashHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (!canNavigate) return

            if (msg.what == 1) {
                this@SplashActivity.open(MainActivity::class.java, true)
            }
        }
    }

    private fun navigateToMain() {
        // Dropping any pending message first means repeated calls restart the 3000 ms wait instead
        // of queueing two openings.
        getHandler()?.removeMessages(1)
        getHandler()?.sendEmptyMessageDelayed(1, 3000)
    }
}
