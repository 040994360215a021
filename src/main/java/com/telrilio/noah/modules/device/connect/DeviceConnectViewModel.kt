/*
 * Scans for nearby BLE devices and connects the ones the user picks. Scanning starts in init and
 * stops after 15 seconds, once five areas are reserved, or when reserveArea returns 2. Each
 * matching result reserves an area in the shared IWarmManager and republishes the device list.
 * selectArea and connectAll mark target addresses Ready in connectStatusMap and start connects.
 * GattCallback turns connection events into Connected or ConnectedFailed. Once no address is still
 * Ready, gotoControl either dismisses loading or emits a connect event.
 */
package com.telrilio.noah.modules.device.connect

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Message
import android.os.ParcelUuid
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telrilio.common.extensions.mainThread
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.iwarm4.R
import com.telrilio.noah.constant.Area
import com.telrilio.noah.constant.ConnectStatus
import com.telrilio.noah.constant.ScanStatus
import com.telrilio.noah.entries.ReadyConnectDevice
import com.telrilio.noah.manager.IWarmManager
import com.telrilio.noah.modules.base.mvvm.viewmodel.AppBaseViewModel
import event.Event
import logging.AppLogger
import java.util.UUID

class DeviceConnectViewModel(app: Application) : AppBaseViewModel(app) {

    private val scanStatus = MutableLiveData<ScanStatus>()
    private val connectResult = MutableLiveData<Event<Boolean>>()
    private val deviceList = MutableLiveData<List<ReadyConnectDevice>>()

    private val bleManager = BLEManager.instance
    private val warmManager = IWarmManager.instance
    private val scanCallback = ScanCallBack()
    private val gattCallback = GattCallback()

    private val timeoutHandler = ScanTimeoutHandler()
    /**
     * Holds only the addresses this view model asked to connect; setConnectStatus ignores all
     * others, so events from unrelated GATT links cannot affect gotoControl.
     */
    private val connectStatusMap = HashMap<String, ConnectStatus>()
    /**
     * Address to the device its scan result gave, so each row shows its own device.
     */
    private val scannedDevices = HashMap<String, BluetoothDevice>()
    /**
     * Matches only advertisements whose service data for this UUID begins with the byte 0x01.
     */
    private val scanFilter = ScanFilter.Builder()
        .setServiceData(
            ParcelUuid(UUID.fromString("00000024-0000-1000-8000-00805f9b34fb")),
            byteArrayOf(0x01)
        )
        .build()
    private val scanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .build()

    /**
     * The list starts empty before scanning, so observers see an empty list rather than null.
     */
    init {
        deviceList.value = ArrayList()
        startScan()
        bleManager.addGattCallback(gattCallback)
    }

    fun getDeviceList(): LiveData<List<ReadyConnectDevice>> = deviceList
    fun getConnectResult(): LiveData<Event<Boolean>> = connectResult

    fun stopScan() {
        bleManager.stopScan(scanCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopScan()
        bleManager.removeGattCallback(gattCallback)
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    private fun startScan() {
        // The shared reservations and pending GATT links are cleared before the scan starts,
        // because every scan result reserves into them.
        warmManager.areaAddresses.clear()
        warmManager.pendingGatts.clear()
        scanStatus.value = ScanStatus.Scanning
        // Stopping first keeps the same callback from being registered for two scans at once.
        bleManager.stopScan(scanCallback)
        bleManager.startScan(scanCallback, scanFilter, scanSettings)
        // Removing any earlier timeout leaves one 15-second timer; ScanTimeoutHandler acts only on
        // what 1001.
        timeoutHandler.removeMessages(1001)
        val msg = Message()
        msg.what = 1001
        timeoutHandler.sendMessageDelayed(msg, 15000)
    }

    fun selectArea(currentArea: Area) {
        // Uses the first reservation for the area; with none, the method returns and leaves the
        // status map untouched.
        val first = warmManager.areaAddresses.firstOrNull {
            it.first == currentArea
        } ?: return
        // Clearing first makes this single address the only one gotoControl waits for.
        connectStatusMap.clear()
        connectStatusMap[first.second] = ConnectStatus.Ready
        warmManager.connectDevice(
            context,
            first.second
        )
    }

    fun connectAll() {
        showLoading()
        connectStatusMap.clear()
        // Every reserved address is marked Ready and connected, so gotoControl waits until each
        // one has reported.
        warmManager.areaAddresses.forEach {
            connectStatusMap[it.second] = ConnectStatus.Ready
            warmManager.connectDevice(
                context,
                it.second
            )
        }
    }

    inner class ScanCallBack : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            mainThread {
                scanStatus.value = ScanStatus.NotFound
            }

        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            // With five areas already reserved, the next result stops the scan and is dropped.
            if (warmManager.areaAddresses.size >= 5) {
                stopScan()
                return
            }
            val device = result.device ?: return
            val deviceAddress = device.address
            // Devices that report no name are skipped.
            val name = device.name ?: return
            if (name.contains("Button") || name.contains("iwarm 4.0")) {
                val reserveArea = warmManager.reserveArea(deviceAddress)
                // A result of 0 drops the device without recording it; any other result records it
                // and republishes the list.
                if (reserveArea == 0) return

                scannedDevices[deviceAddress] = device
                val readyConnectDevices = ArrayList<ReadyConnectDevice>()
                // The list is rebuilt from all reservations in their stored order, each paired
                // with the device from its own scan result.
                warmManager.areaAddresses.forEach {
                    readyConnectDevices.add(ReadyConnectDevice(it.first, scannedDevices.getValue(it.second)))
                }

                deviceList.value = readyConnectDevices

                if (reserveArea == 2) {
                    stopScan()
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    inner class ScanTimeoutHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1001) {
                stopScan()
            }
        }
    }

    inner class GattCallback : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)

            // A dropped link counts as a failed attempt.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setConnectStatus(gatt, ConnectStatus.ConnectedFailed)
                // Before gotoControl: a toast that arrives after the screen has started finishing
                // is not shown.
                showConnectFailedTip(gatt)
                gotoControl()
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)

            // The device must also expose this service.
            if (status == BluetoothGatt.GATT_SUCCESS && gatt.getService(UUID.fromString("226C0000-6476-4566-7562-66734470666D")) != null) {
                // The link is registered with IWarmManager before the status changes, so it is
                // already stored if gotoControl emits the connect event.
                bindGatt(gatt)
                setConnectStatus(gatt, ConnectStatus.Connected)
                gotoControl()
            } else {
                setConnectStatus(gatt, ConnectStatus.ConnectedFailed)
                showConnectFailedTip(gatt)
                gotoControl()
            }
        }
    }

    /**
     * Registers the link as both connected and pending for every reserved area whose address
     * matches the device.
     */
    private fun bindGatt(gatt: BluetoothGatt) {
        warmManager.areaAddresses.forEach {
            if (it.second == gatt.device.address) {
                warmManager.addConnectedGatt(it.first, gatt)
                warmManager.addPendingGatt(it.first, gatt)
            }
        }
    }

    private fun setConnectStatus(gatt: BluetoothGatt, status: ConnectStatus) {
        if (connectStatusMap[gatt.device.address] == null) {
            AppLogger.log("DeviceConnectViewModel", "setConnectStatus: not connect gatt")
            return
        }
        connectStatusMap[gatt.device.address] = status
    }

    /**
     * Returns while any address is still Ready. Example: {A: Connected, B: Ready} does nothing.
     * {A: Connected, B: ConnectedFailed} emits true. {A: ConnectedFailed, B: ConnectedFailed}, or
     * an empty map, only dismisses loading.
     */
    private fun gotoControl() {
        var result = true
        var allConnectedFailed = true
        for (entry in connectStatusMap.entries) {
            if (entry.value == ConnectStatus.Ready) {
                result = false
                allConnectedFailed = false
            } else if (entry.value == ConnectStatus.Connected) {
                allConnectedFailed = false
            }
        }
        if (!result) {
            return
        }

        if (allConnectedFailed) {
            dismissLoading()
        } else {
            // LiveData.value must be set on the main thread, so the event is posted through
            // mainThread.
            mainThread {
                connectResult.value = Event(true)
            }
        }
    }

    private fun showConnectFailedTip(gatt: BluetoothGatt) {
        // An address with no reserved area shows no toast.
        val currentArea = warmManager.getAreaByAddress(gatt.device.address) ?: return
        showToast(
            context.getString(
                R.string.tips_connect_failed,
                currentArea.displayName
            )
        )
    }
}
