/*
 * A process-wide singleton, reached through instance, that every screen shares for Bluetooth LE.
 * connect opens a GATT link whose events all pass through one internal callback, which fans them
 * out to the registered callbacks and then to the one running BleJob. Jobs wait in a FIFO queue
 * guarded by its own lock; the next starts only after onJobFinished reports the job that is
 * current. Radio on/off changes reach each BLEListener through its own receiver on the application
 * context. Permission checks are suppressed, so callers use hasPermissions before scanning or
 * connecting.
 */
package com.telrilio.common.utils.ble

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import ble.BleUuids
import com.telrilio.common.app.provider.InitProvider
import com.telrilio.common.utils.ble.job.BleJob
import com.telrilio.common.utils.ble.job.JobStatus
import logging.AppLogger
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 蓝牙管理：状态监听、扫描、连接，GATT 回调分发给所有注册的回调，任务排队逐个执行。
 */
@SuppressLint("MissingPermission")
class BLEManager private constructor() {

    /**
     * 蓝牙开关状态监听，state 为 BluetoothAdapter.STATE_*
     */
    interface BLEListener {
        /**
         * Receives the state from the ACTION_STATE_CHANGED broadcast, or BluetoothAdapter.ERROR
         * when the intent carries none.
         */
        fun onStateChanged(state: Int)
    }

    /**
     * Each listener with the receiver that brings it the state broadcasts while it listens.
     */
    private val listeners = ConcurrentHashMap<BLEListener, BroadcastReceiver>()
    /**
     * Copy-on-write, so a callback can remove itself while being notified without breaking the
     * iteration.
     */
    private val gattCallbacks = CopyOnWriteArrayList<BluetoothGattCallback>()
    /**
     * Every access shown is inside synchronized(jobs), since LinkedList itself is not thread-safe.
     */
    private val jobs = LinkedList<BleJob>()
    /**
     * Volatile so the GATT callback thread sees the job set under the lock without taking it; null
     * means no job is running.
     */
    @Volatile
    private var currentJob: BleJob? = null

    // Every callback goes to the registered callbacks first and then to the running job: a job
    // that finishes here starts the next one at once, which may overwrite the characteristic's value.
    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            gattCallbacks.forEach { it.onConnectionStateChange(gatt, status, newState) }
            currentJob?.onConnectionStateChange(gatt, status, newState)
            // Discovery starts only after both the registered callbacks and the job have seen the
            // connection.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            gattCallbacks.forEach { it.onServicesDiscovered(gatt, status) }
            currentJob?.onServicesDiscovered(gatt, status)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            gattCallbacks.forEach { it.onCharacteristicChanged(gatt, characteristic) }
            currentJob?.onCharacteristicChanged(gatt, characteristic)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            gattCallbacks.forEach { it.onCharacteristicWrite(gatt, characteristic, status) }
            currentJob?.onCharacteristicWrite(gatt, characteristic, status)
        }

        @Deprecated("Deprecated in Java")
        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            gattCallbacks.forEach { it.onDescriptorRead(gatt, descriptor, status) }
            currentJob?.onDescriptorRead(gatt, descriptor, status)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            gattCallbacks.forEach { it.onDescriptorWrite(gatt, descriptor, status) }
            currentJob?.onDescriptorWrite(gatt, descriptor, status)
        }
    }

    fun addListener(listener: BLEListener) {
        // A listener already present is ignored, so each gets exactly one receiver and one call
        // per broadcast.
        if (listeners.containsKey(listener)) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                listener.onStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR))
            }
        }
        listeners[listener] = receiver
        // Registered on the application context, so the receiver stays until removeListener,
        // whichever screen added it.
        InitProvider.context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    fun removeListener(listener: BLEListener) {
        // Unregisters only a receiver this class registered; removing an unknown listener does
        // nothing.
        listeners.remove(listener)?.let { InitProvider.context.unregisterReceiver(it) }
    }

    fun addGattCallback(callback: BluetoothGattCallback) {
        // Duplicates are skipped, so a callback added twice is notified once and one remove takes
        // it out.
        if (!gattCallbacks.contains(callback)) gattCallbacks.add(callback)
    }

    fun removeGattCallback(callback: BluetoothGattCallback) {
        gattCallbacks.remove(callback)
    }

    fun startScan(callback: ScanCallback, filter: ScanFilter, settings: ScanSettings) {
        // With no adapter, or with Bluetooth off so that bluetoothLeScanner is null, nothing
        // starts and the callback gets no result.
        adapter()?.bluetoothLeScanner?.startScan(listOf(filter), settings, callback)
    }

    fun stopScan(callback: ScanCallback) {
        adapter()?.bluetoothLeScanner?.stopScan(callback)
    }

    /**
     * 连接设备，连上后自动发现服务，结果通过 GATT 回调通知
     */
    fun connect(context: Context, address: String) {
        // No adapter means no connection and no callback at all; getRemoteDevice throws for a
        // malformed address.
        val device = adapter()?.getRemoteDevice(address) ?: return
        // autoConnect false asks for a direct connection; every connection shares gattCallback, so
        // events from all devices reach the same callbacks and job.
        device.connectGatt(context, false, gattCallback)
    }

    fun disconnect(gatt: BluetoothGatt) {
        gatt.disconnect()
    }

    fun close(gatt: BluetoothGatt) {
        // close releases the client and ends its callbacks, while disconnect alone keeps it for a
        // later reconnect.
        gatt.close()
    }

    fun addJob(job: BleJob) {
        synchronized(jobs) {
            jobs.add(job)
            // The new job waits only if another is running. Example: queue idle, addJob(A) finds
            // currentJob null and startNextJob runs A at once; addJob(B) while A runs just queues
            // B.
            if (currentJob != null) return
        }
        // Called outside the lock, so other threads can queue jobs while execute runs.
        startNextJob()
    }

    internal fun onJobFinished(job: BleJob, status: JobStatus) {
        synchronized(jobs) {
            // A finish report from a job that is not current, such as a repeat, is ignored, so one
            // job cannot start two successors.
            if (currentJob !== job) return
            currentJob = null
        }
        AppLogger.log(TAG, "${job.javaClass.simpleName} finished: $status")
        startNextJob()
    }

    private fun startNextJob() {
        val job = synchronized(jobs) {
            // Rechecked under the lock because two callers can race here; only the one that finds
            // currentJob null takes a job, and an empty queue leaves it null.
            if (currentJob != null) return
            jobs.poll()?.also { currentJob = it }
        } ?: return
        // execute runs on whichever thread called addJob or onJobFinished.
        job.execute()
    }

    fun findCharacteristic(gatt: BluetoothGatt, serviceUuid: String, charUuid: String): BluetoothGattCharacteristic? {
        // A malformed UUID string makes UUID.fromString throw; a missing service or characteristic
        // gives null.
        return gatt.getService(UUID.fromString(serviceUuid))?.getCharacteristic(UUID.fromString(charUuid))
    }

    /**
     * 打开或关闭通知：本地开关加写入 0x2902 描述符，写完后回调 onDescriptorWrite
     */
    fun setCharacteristicNotification(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, enable: Boolean) {
        gatt.setCharacteristicNotification(characteristic, enable)
        // Without the client configuration descriptor only the local switch changes, and no
        // onDescriptorWrite follows.
        val descriptor = characteristic.getDescriptor(BleUuids.clientConfigUuid) ?: return
        // The value is set first because writeDescriptor sends what the descriptor currently
        // holds.
        descriptor.value = if (enable) {
            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        } else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        gatt.writeDescriptor(descriptor)
    }

    /**
     * 写入特征当前的 value
     */
    fun writeCharacteristic(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic): Boolean {
        // false means the write was not started, so no onCharacteristicWrite follows.
        return gatt.writeCharacteristic(characteristic)
    }

    companion object {
        private const val TAG = "BLEManager"

        /**
         * MainActivity.onActivityResult 用这个请求码接收打开蓝牙的结果
         */
        const val REQUEST_ENABLE_BT = 2000

        /**
         * Created on first access under a lock, so every thread gets the same manager.
         */
        val instance: BLEManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BLEManager() }

        /**
         * Defaults to the application context so instance methods need no Context; null when the
         * system has no Bluetooth service.
         */
        private fun adapter(context: Context = InitProvider.context): BluetoothAdapter? {
            return (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        }

        fun isBleSupported(context: Context): Boolean {
            // Needs both the LE feature flag and an actual adapter.
            return context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) &&
                adapter(context) != null
        }

        fun isLocationEnabled(context: Context): Boolean {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // isLocationEnabled exists from API 28; earlier versions count location as on when
            // either the GPS or the network provider is on.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                manager.isLocationEnabled
            } else {
                manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            }
        }

        /**
         * MainActivity 申请、hasPermissions 检查的权限
         */
        fun permissions(): Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 及以上需要新蓝牙权限
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            // Android 12 以下沿用定位权限
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        /**
         * Every permission must be granted; for example on API 31+ holding SCAN and CONNECT
         * without ADVERTISE gives false.
         */
        fun hasPermissions(context: Context): Boolean = permissions().all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * false, not an exception, when there is no adapter.
         */
        fun isEnabled(): Boolean = adapter()?.isEnabled == true

        fun requestEnable(activity: Activity) {
            // Only shows the system prompt; the user's answer arrives in onActivityResult with
            // REQUEST_ENABLE_BT.
            activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT)
        }
    }
}
