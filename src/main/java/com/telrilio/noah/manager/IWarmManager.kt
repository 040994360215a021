/*
 * Keeps the shared state for several BLE devices at once. Each device address is given one of
 * eleven Area slots by reserveArea, and GATT handles are tracked per area as pending or connected.
 * Reads, writes and notification requests are queued as jobs on the BLEManager singleton.
 * getAreaByAddress only finds an area after reserveArea has recorded one for that address.
 */
package com.telrilio.noah.manager

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.util.Log
import app.ble.job.OpenNotificationJob
import app.ble.job.ReadDescriptorJob
import app.ble.job.WriteJob
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.noah.constant.Area
import com.telrilio.noah.entries.ChannelInfo
import com.telrilio.noah.entries.IWarmInfo
import com.telrilio.noah.utils.Api
import kotlin.LazyThreadSafetyMode

class IWarmManager private constructor() {
    private val bleManager: BLEManager = BLEManager.instance
    var warmInfo: IWarmInfo? = null
    var channelInfo: ChannelInfo? = null
    /**
     * area, device address
     */
    val areaAddresses = mutableListOf<Pair<Area, String>>()
    val pendingGatts = mutableListOf<Pair<Area, BluetoothGatt>>()
    val connectedGatts = mutableListOf<Pair<Area, BluetoothGatt>>()

    /**
     * Returns 1 only when the name has at least three dot-separated parts: the first starts with
     * "VP" and has six or more chars, the second has exactly two, and the third has four or more
     * with its first four ending in "01". For example, "VPabcd.xy.zz01q" gives 1, and
     * "VPabcd.xyz.zz01q" gives 0. Any failed check returns 0, and parts after the third are
     * ignored.
     */
    private fun checkVersion(versionName: String): Int {
        var result = 0
        // Without a dot there can be no three parts, so the result is 0 at once.
        if (!versionName.contains(".")) return result

        val parts = versionName.split(".")
        if (parts.size < 3) {
            "compTempIndex size = ${parts.size}"
            return result
        }
        "3size = ${parts[2].length}"

        val part1 = parts[0]
        if (part1.startsWith("VP") && part1.length >= 6) {} else {
            "compTempIndex area 1 failed , tempValue = $part1"
            return result
        }

        val part2 = parts[1]
        if (part2.length == 2) {} else {
            "compTempIndex area 2 failed , tempValue = $part2"
            return result
        }

        val part3 = parts[2]
        if (part3.length >= 4) {} else {
            "compTempIndex area 3 failed1 , tempValue = $part3"
            return result
        }
        val part3Head = part3.substring(0, 4)
        if (part3Head.endsWith("01")) {} else {
            "compTempIndex area 3 failed2 , tempValue = $part3Head"
            return result
        }
        return 1
    }

    fun readDeviceVersion(versionStr: String): Int {
        "readDeviceVersion versionStr = $versionStr"
        return checkVersion(versionStr)
    }

    /**
     * 判断当前地址是否已经被占用
     */
    fun reserveArea(address: String): Int {
        // Result 0 means the address already has a live connection or a reservation, so no new
        // area is handed out.
        if (connectedGatts.any { it.second.device.address == address }) {
            return 0
        }

        if (areaAddresses.any { it.second == address }) {
            return 0
        }

        // Candidate order decides the pick: the first area from A to K that is still free.
        val areas = mutableListOf(
            Area.A,
            Area.B,
            Area.C,
            Area.D,
            Area.E,
            Area.F,
            Area.G,
            Area.H,
            Area.I,
            Area.J,
            Area.K
        )

        // Areas held either by a connection or by a reservation are taken out of the candidates.
        connectedGatts.forEach {
            areas.remove(it.first)
        }

        areaAddresses.forEach {
            areas.remove(it.first)
        }

        // All eleven areas taken gives 2.
        if (areas.isEmpty()) return 2

        // Example: with A held by a connection and B by a reservation, the address gets C and the
        // result is 1.
        areaAddresses.add(Pair(areas.first(), address))
        return 1
    }

    fun getAreaByAddress(address: String): Area? {
        // Null when the address was never reserved.
        return areaAddresses.firstOrNull { it.second == address }?.first
    }

    fun addPendingGatt(area: Area, gatt: BluetoothGatt) {
        // The first GATT added for an area wins, and later ones for the same area are ignored.
        if (pendingGatts.any { it.first == area }) return
        pendingGatts.add(Pair(area, gatt))
    }

    fun addConnectedGatt(area: Area, gatt: BluetoothGatt) {
        if (connectedGatts.any { it.first == area }) return
        connectedGatts.add(Pair(area, gatt))
    }

    /**
     * Removes only the first GATT whose device has this address.
     */
    fun removeConnectedGatt(address: String) {
        connectedGatts.forEach {
            if (it.second.device.address == address) {
                connectedGatts.remove(it)
                // Returning right after the removal stops the loop from going on over the changed
                // list.
                return
            }
        }
    }

    fun writeCommand(gatt: BluetoothGatt?, command: ByteArray) {
        // A null gatt is dropped without queuing anything.
        if (gatt == null) return
        bleManager.addJob(WriteJob(gatt, command))
    }

    /**
     * 连接设备
     * @param context Context
     * @param address String
     */
    fun connectDevice(context: Context, address: String) {
        bleManager.connect(context, address)
    }

    fun openNotification(gatt: BluetoothGatt, callback: (BluetoothGatt) -> Unit) {
        bleManager.addJob(OpenNotificationJob(gatt, callback))
    }

    fun addReadVersionJob(gatt: BluetoothGatt) {
        val readDescriptorJob = ReadDescriptorJob(gatt)
        // The job is queued only if ReadDescriptorJob found its descriptor. Otherwise the trace
        // and the log record the missing descriptor.
        if (readDescriptorJob.descriptor == null) {
            Api.trace = "APP: 4.1.9, error:NoVersionChannel\n"
            Log.e("iwarm4", "addReadVersionJob: des is null")
        } else {
            Api.trace = "APP: 4.1.9, start ReadVersion\n"
            bleManager.addJob(readDescriptorJob)
        }
    }

    /**
     * Disconnect all device
     */
    fun disconnectAll() {
        // Disconnects every connected GATT, then empties the list. Pending GATTs and area
        // reservations stay as they are.
        BLEManager.instance.apply {
            connectedGatts.forEach {
                disconnect(it.second)
            }
        }
        connectedGatts.clear()
    }

    companion object {
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IWarmManager() }

        val instance: IWarmManager
            get() = instanceLazy
    }
}
