package app.ble.job

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.telrilio.common.utils.ble.job.JobStatus
import com.telrilio.common.utils.ble.job.BleJob
import logging.AppLogger

@SuppressLint("MissingPermission")
class WriteJob(private val gatt: BluetoothGatt, private val command: ByteArray) : BleJob() {

    companion object {
        const val TAG = "WriteJob"
    }


    override fun execute() {
        // A null lookup is retried once after 150 ms. If it is still null, execute logs and
        // returns without writing.
        var writeCharacteristic = bleManager().findCharacteristic(
            gatt,
            "226C0000-6476-4566-7562-66734470666D",
            "226C00AA-6476-4566-7562-66734470666D"
        )

        if (writeCharacteristic == null) {
            AppLogger.log(TAG, "WriteJob: writeCharacteristic is null")
            Thread.sleep(150)

            writeCharacteristic = bleManager().findCharacteristic(
                    gatt,
                    "226C0000-6476-4566-7562-66734470666D",
                    "226C00AA-6476-4566-7562-66734470666D"
            )

            if (writeCharacteristic == null) {
                AppLogger.log(TAG, "WriteJob: writeCharacteristic retry but is null")
                return
            }
        }

        // The command bytes are stored on the characteristic before the write is issued.
        writeCharacteristic.value = command
        bleManager().writeCharacteristic(gatt, writeCharacteristic)
    }

    /**
     * 同一设备写入的数据与命令一致时任务成功
     */
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        // Write callbacks from a device with another address are ignored.
        if (this.gatt.device.address != gatt.device.address) return
        // The written value is compared byte by byte with the command. A null value does not
        // match, so the job is not finished. The value was set here before writing, so only the
        // status tells a failed write.
        if (command.contentEquals(characteristic.value)) {
            finish(if (status == BluetoothGatt.GATT_SUCCESS) JobStatus.Success else JobStatus.Failed)
        }
    }
}
