/*
 * Drives the main screen's Bluetooth start flow. Tapping openBt checks location services on
 * Android 6.0+, then permissions, then whether Bluetooth is on, and opens the connection tips
 * screen once all pass. Permission results come back through a callback and the enable result
 * through onActivityResult, and both open the tips only while waitingForBle is set. The flag is
 * set when a request leaves the screen and cleared on each resume. The left image opens the About
 * screen.
 */
package com.telrilio.noah.modules.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.telrilio.common.extensions.open
import com.telrilio.common.extensions.toast
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.iwarm4.R as AppR
import com.telrilio.noah.R
import com.telrilio.noah.databinding.AMainBinding
import com.telrilio.noah.modules.base.mvvm.view.AppBindActivity
import com.telrilio.noah.modules.device.tips.ConnectTipsActivity
import com.telrilio.noah.modules.settings.AboutActivity
import app.ui.dialog.CustomDialog
import permission.PermissionTaskFactory

class MainActivity : AppBindActivity<AMainBinding, MainViewModel>() {
    //是否来源于蓝牙触发的等待状态
    private var waitingForBle = false
    /**
     * Fetched once per activity and spread into the permission request.
     */
    private val permissions = BLEManager.permissions()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateBinding(AppR.layout.a_main)
    }

    override fun onResume() {
        super.onResume()
        // onActivityResult runs before onResume, so the enable result still sees the flag that the
        // tap set before this line clears it.
        waitingForBle = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored. A refused enable only shows a toast and leaves the flag
        // for onResume to clear.
        if (requestCode == BLEManager.REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                // 蓝牙成功打开，跳转到蓝牙连接界面
                if (waitingForBle) {
                    open(ConnectTipsActivity::class.java)
                }
            } else {
                // 用户拒绝打开蓝牙
                showPermissionDenied()
            }
        }
    }

    /**
     * Only the openBt view starts the flow, and other views routed here do nothing.
     */
    fun onViewClick(view: View) {
        if (view.id == AppR.id.openBt) {
            checkBluetoothAndOpen()
        }
    }

    override fun bindViews() {
        super.bindViews()
        findViewById<ImageView>(R.id.leftImage)!!.setImageResource(AppR.drawable.ic_top_about)
        findViewById<ImageView>(R.id.leftImage)!!.setOnClickListener {
            open(AboutActivity::class.java)
        }
    }

    private fun checkBluetoothAndOpen() {
        // Android 6.0+ 检查定位服务是否开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!BLEManager.isLocationEnabled(getContext())) {
                showLocationPermissionDialog()
                // Leaves the flag unset, so nothing opens until the user taps again after turning
                // location on.
                return
            }
        }

        // 先进行权限检查
        if (!BLEManager.hasPermissions(getContext())) {
            // 申请蓝牙权限
            requestPermission()
        } else {
            if (BLEManager.isEnabled()) {
                // 蓝牙已开启，直接打开连接界面
                open(ConnectTipsActivity::class.java)
                return
            }
            BLEManager.requestEnable(getActivity())
        }
        // Reached after a permission or enable request is sent, but not when the tips opened at
        // once.
        waitingForBle = true
    }

    private fun requestPermission() {
        PermissionTaskFactory.createTask(getActivity())
            .permissions(*permissions)
            .callback { detail ->
                if (detail.status == 0) {
                    // 权限已授予，检查蓝牙状态
                    // Main's resume after the permission screen cleared the flag; the request goes on.
                    waitingForBle = true
                    checkBleAfterPermission()
                } else {
                    // 权限被拒绝
                    showPermissionDenied()
                }
            }
            .request()
    }

    private fun showLocationPermissionDialog() {
        CustomDialog.Builder(this)
            .setMessageRes(AppR.string.tips_location_permission)
            .setGravity(Gravity.START or Gravity.TOP)
            .setNegativeButton(AppR.string.cancel)
            .setPositiveButton(AppR.string.main_go_settings) { _, _ ->
                openLocationSettings()
            }
            .create()
            .show()
    }

    /**
     * 检查蓝牙并打开
     * 封装蓝牙打开逻辑
     */
    fun checkBleAfterPermission() {
        // When Bluetooth is off, the tips open later from onActivityResult rather than here.
        if (!BLEManager.isEnabled()) {
            BLEManager.requestEnable(getActivity())
        } else if (waitingForBle) {
            openConnectTips()
        }
    }

    private fun openConnectTips() {
        open(ConnectTipsActivity::class.java)
    }

    /**
     * 显示权限被拒绝的提示
     */
    fun showPermissionDenied() {
        toast(AppR.string.error_ble_permission_denied)
    }
}
