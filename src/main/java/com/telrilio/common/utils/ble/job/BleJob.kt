/*
 * Subclasses start their GATT work in execute and end it through finish, which hands the job and
 * its status to BLEManager.instance.
 */
package com.telrilio.common.utils.ble.job

import android.bluetooth.BluetoothGattCallback
import com.telrilio.common.utils.ble.BLEManager

/**
 * 一个蓝牙任务。BLEManager 一次只执行一个任务，执行中的任务收到 GATT 回调，
 * 调用 finish 后才开始下一个。
 */
abstract class BleJob : BluetoothGattCallback() {

    abstract fun execute()

    fun finish(status: JobStatus) {
        bleManager().onJobFinished(this, status)
    }

    fun bleManager(): BLEManager = BLEManager.instance
}
