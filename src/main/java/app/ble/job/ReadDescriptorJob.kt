/*
 * Reads the version descriptor of a fixed characteristic under a fixed service as one queued BLE
 * job. The descriptor is looked up once when the job is built. execute then either starts the read
 * or, when the lookup found nothing, fails at once. The job succeeds only when a read callback
 * reports that same descriptor.
 */
package app.ble.job

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import com.telrilio.common.utils.ble.job.JobStatus
import com.telrilio.common.utils.ble.job.BleJob
import ble.BleUuids
import java.util.UUID

class ReadDescriptorJob(private val gatt: BluetoothGatt) : BleJob() {

    companion object

    val descriptor: BluetoothGattDescriptor?

    init {
        // The lookup runs at construction, not in execute, so services discovered on gatt after
        // the job is built are not seen, and execute then fails.
        descriptor = findDescriptor()
    }

    private fun findDescriptor(): BluetoothGattDescriptor? {
        val service = gatt.getService(UUID.fromString("226c0000-6476-4566-7562-66734470666d")) ?: return null
        val ch = service.getCharacteristic(UUID.fromString("226c00aa-6476-4566-7562-66734470666d")) ?: return null
        return ch.getDescriptor(BleUuids.versionDescriptorUuid)
    }

    override fun execute() {
        if (descriptor != null) {
            gatt.readDescriptor(descriptor)
        } else {
            finish(JobStatus.Failed)
        }
    }

    /**
     * 读取到目标描述符后任务成功
     */
    override fun onDescriptorRead(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int
    ) {
        super.onDescriptorRead(gatt, descriptor, status)
        // Only a read of the version descriptor finishes the job. A null descriptor gives
        // "null", which never matches.
        if (descriptor?.uuid.toString().equals(BleUuids.versionDescriptorUuid.toString())) {
            finish(JobStatus.Success)
        }
    }
}
