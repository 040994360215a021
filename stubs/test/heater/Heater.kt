/*
 * Stand-in for the heater, a Bluetooth LE device (a device is not rebuilt), played through
 * Robolectric's Bluetooth shadows; it sits with the tests because the shadows are test-scope.
 * It advertises its name with service data 0x01 under 0x0024, accepts a GATT connection, offers
 * service 226C0000 with the write characteristic 226C00AA (and its version descriptor 2901) and the
 * notify characteristic 226C00BB (and its 0x2902 client config), keeps every command written to it
 * (the shadow answers each write with onCharacteristicWrite of the same value) and, once
 * notifications are on, sends frames laid out the way DeviceControlViewModel parses them. What the
 * heater starts (the link coming up or failing, frames, dropping) reaches the app on a thread of its
 * own, as a phone's Bluetooth stack delivers it. Of the app's commands only set temperature carries
 * its head in Command (the others' heads are empty and can't be told apart): the heater applies it
 * and reports the new target; the others it keeps unanswered.
 */
package stubs.heater

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.telrilio.noah.constant.Command.Type
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class Heater(
    val name: String,
    val address: String,
    /** The text the version descriptor 2901 holds. */
    val version: String = "VP1234.12.0001"
) {
    companion object {
        val SERVICE: UUID = UUID.fromString("226C0000-6476-4566-7562-66734470666D")
        val WRITE: UUID = UUID.fromString("226C00AA-6476-4566-7562-66734470666D")
        val NOTIFY: UUID = UUID.fromString("226C00BB-6476-4566-7562-66734470666D")
        val VERSION: UUID = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb")
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** The link-layer failure a phone reports when the device never answers. */
        const val GATT_ERROR = 133

        /** How long a link takes to come up, and how long a phone waits for a heater that doesn't answer. */
        const val CONNECT_MS = 100L
        const val TIMEOUT_MS = 30_000L
    }

    /** Every value written to 226C00AA, in order. */
    val commands: MutableList<ByteArray> = CopyOnWriteArrayList()

    /** The target of each channel, as the app's set-temperature commands left it. */
    val targets = IntArray(3)

    /** An unreachable heater lets a connection attempt fail the way a phone reports it. */
    var reachable = true

    /** Without it the service lacks the notify characteristic, as on a heater with other firmware. */
    var notifies = true

    /** A refusing heater answers every write (commands, kept all the same, and the notification switch) with a failure. */
    var refuses = false

    val device: BluetoothDevice =
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).also { shadowOf(it).setName(name) }

    val isV4 = name.startsWith("iwarm 4.0")
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null
    private var notifying = false

    private val notifyCharacteristic = BluetoothGattCharacteristic(
        NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
    ).apply {
        addDescriptor(
            BluetoothGattDescriptor(
                CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
            )
        )
    }

    init {
        shadowOf(device).setGattConnectionInterceptor { onConnect(it) }
    }

    /**
     * One advertisement: scans running now receive it when their filters match, and scans started
     * later find it too.
     */
    fun advertise() {
        val name = name.toByteArray(Charsets.UTF_8)
        val record = byteArrayOf(
            0x02, 0x01, 0x06, // flags: LE general discoverable, no BR/EDR
            0x04, 0x16, 0x24, 0x00, 0x01, // service data: 16-bit UUID 0x0024, data 0x01
            (name.size + 1).toByte(), 0x09 // complete local name
        ) + name
        val result = ScanResult(device, ScanRecord.parseFromBytes(record), -50, SystemClock.elapsedRealtimeNanos())
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        // Each matching scan receives the result inside this call, on the caller's thread and not
        // through fromRadio, whereas a phone's stack delivers scan results asynchronously.
        scanner.activeScans.toList().forEach { scan ->
            val filters = scan.scanFilters()
            if (filters.isNullOrEmpty() || filters.any { it.matches(result) }) {
                scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
        scanner.addScanResult(result)
    }

    /** The link drops, as when the heater is switched off. */
    fun drop() {
        val gatt = gatt ?: return
        fromRadio { shadowOf(gatt).notifyDisconnection(address) }
    }

    /** The measured temperature of a channel; a V3 heater has one channel and sends it last. */
    fun sendTemperature(channel: Int, temp: Int) {
        if (isV4) notify(frame(Type.ReadTemperature, channel, temp, 0)) // read from the byte before the last
        else notify(frame(Type.ReadTemperature, 0, temp))
    }

    fun sendTargetTemp(channel: Int, temp: Int) = notify(frame(Type.ReadChannelTemperature, channel, temp))

    /** How many channels are in use: each of them is awake afterwards. */
    fun sendChannelCount(count: Int) = notify(frame(Type.ChannelCount, 0, count))

    fun sendChannelState(channel: Int, awake: Boolean) =
        notify(frame(Type.ChangeChannelStatus, channel, if (awake) 1 else 0))

    fun sendDeviceName(name: String) = notify(frame(Type.ReadName, 0, *text(name)))

    fun sendChannelName(channel: Int, name: String) = notify(frame(Type.ReadChannelName, channel, *text(name)))

    /** The text a heater sends of its own accord ("Temp=35 Status=0F"), for its current channel. */
    fun sendStatusText(temp: Int, status: String) = notify("Temp=$temp Status=$status".toByteArray(Charsets.UTF_8))

    /**
     * A frame as the parser reads it: the head of Command's set-temperature command with the type
     * at byte 2 and the channel at byte 4, then the payload.
     */
    private fun frame(type: Type, channel: Int, vararg payload: Int): ByteArray =
        byteArrayOf(0x43, 0x47, type.key.toByte(), 0x1, channel.toByte()) +
            payload.map { it.toByte() }.toByteArray()

    /** Length, then UTF-8; an empty name is sent as the single byte 0. */
    private fun text(value: String): IntArray {
        val bytes = if (value.isEmpty()) byteArrayOf(0) else value.toByteArray(Charsets.UTF_8)
        return intArrayOf(bytes.size) + bytes.map { it.toInt() and 0xff }
    }

    private fun notify(frame: ByteArray) {
        val gatt = gatt ?: return
        if (!notifying || !shadowOf(gatt).isConnected) return
        fromRadio {
            notifyCharacteristic.value = frame
            app?.onCharacteristicChanged(gatt, notifyCharacteristic, frame)
        }
    }

    /** Runs what the heater sends on a thread of its own and waits for the app to take it. */
    private fun fromRadio(block: () -> Unit) {
        // Unlike a real radio, which never waits for the app, the join holds the sender until the
        // app's callback returns, and whatever that callback throws is thrown again to the sender.
        var failure: Throwable? = null
        thread(name = "heater $address") {
            try {
                block()
            } catch (e: Throwable) {
                failure = e
            }
        }.join()
        failure?.let { throw it }
    }

    private fun onConnect(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        this.gatt = gatt
        app = shadow.gattCallback
        notifying = false
        shadow.addDiscoverableService(service())
        shadow.allowCharacteristicNotification(notifyCharacteristic)
        shadow.setGattCallback(Link(shadow.gattCallback))
        // Reachability is fixed when the connection starts, so a heater made reachable during the
        // wait still fails this attempt, unlike a real device coming into range; both delays count
        // on the main looper's clock, which under Robolectric's paused looper moves only when the
        // test advances it.
        val reachable = reachable
        Handler(Looper.getMainLooper()).postDelayed({
            fromRadio {
                if (reachable) {
                    shadow.notifyConnection(address)
                } else {
                    shadow.gattCallback.onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED)
                }
            }
        }, if (reachable) CONNECT_MS else TIMEOUT_MS)
    }

    private fun service() = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(
            BluetoothGattCharacteristic(
                WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE
            ).apply {
                addDescriptor(
                    BluetoothGattDescriptor(VERSION, BluetoothGattDescriptor.PERMISSION_READ).apply {
                        value = version.toByteArray(Charsets.UTF_8)
                    }
                )
            }
        )
        if (notifies) addCharacteristic(notifyCharacteristic)
    }

    /** What the heater does with a command once the app has its write answer. */
    private fun answer(command: ByteArray) {
        // Set temperature: 43 47 04 01 channel 01 temperature.
        if (command.size == 7 && command[0] == 0x43.toByte() && command[1] == 0x47.toByte() &&
            command[2] == Type.SetTemperature.key.toByte()
        ) {
            val channel = command[4].toInt()
            targets[channel] = command[6].toInt() and 0xff
            sendTargetTemp(channel, targets[channel])
        }
    }

    /** Sits between the shadow and the app's callback, so the heater sees what the app sends. */
    private inner class Link(private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
            app.onConnectionStateChange(gatt, status, newState)

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // Copied first: the app's next job reuses the characteristic inside the call below.
            val command = characteristic.value.copyOf()
            commands.add(command)
            if (refuses) return app.onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_WRITE_NOT_PERMITTED)
            app.onCharacteristicWrite(gatt, characteristic, status)
            answer(command)
        }

        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray) =
            app.onDescriptorRead(gatt, descriptor, status, value)

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (refuses) return app.onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_WRITE_NOT_PERMITTED)
            if (descriptor.uuid == CLIENT_CONFIG) {
                notifying = descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            }
            app.onDescriptorWrite(gatt, descriptor, status)
        }
    }
}
