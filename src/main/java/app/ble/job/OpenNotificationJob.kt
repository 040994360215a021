package app.ble.job

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import com.telrilio.common.utils.ble.job.JobStatus
import com.telrilio.common.utils.ble.job.BleJob
import java.util.UUID

/**
 * 打开通知的 JOB。
 */
class OpenNotificationJob(
    private val gatt: BluetoothGatt,
    private val callback: ((gatt: BluetoothGatt) -> Unit)? // 订阅失败回调
) : BleJob() {

    /**
     * 执行任务，订阅 226C00BB 特征的通知
     */
    override fun execute() {
        Log.e("BLEManager", "OpenNotificationJob start, gatt : ${gatt.device.address}")
        // Inside apply, this is the gatt, so the failure callback receives the same connection.
        gatt.apply {
            // 先查询一次服务，结果不使用
            getService(UUID.fromString("226C0000-6476-4566-7562-66734470666D"))

            // If the lookup returns null, it is tried once more after a 200 ms pause. Thread.sleep
            // blocks the calling thread for that pause.
            val characteristic = bleManager().findCharacteristic(
                this,
                "226C0000-6476-4566-7562-66734470666D",
                "226C00BB-6476-4566-7562-66734470666D"
            )
                ?: run {
                    Thread.sleep(200)
                    bleManager().findCharacteristic(
                        this,
                        "226C0000-6476-4566-7562-66734470666D",
                        "226C00BB-6476-4566-7562-66734470666D"
                    )
                }
            // 订阅失败
            if (characteristic == null) {
                // When both lookups fail, the callback runs and the job ends as failed, so the
                // jobs queued after it still run.
                callback?.invoke(this)
                Log.e("BLEManager", "OpenNotificationJob failed, gatt address = ${gatt.device.address}")
                finish(JobStatus.Failed)
                return
            }
            // This call does not finish the job. The job is finished from onDescriptorWrite.
            bleManager().setCharacteristicNotification(this, characteristic, true)
        }
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        // The first descriptor-write callback finishes the job; a failed write leaves
        // notifications off, so it fails like a missing characteristic.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            callback?.invoke(gatt)
            finish(JobStatus.Failed)
            return
        }
        finish(JobStatus.Success)
    }
}
