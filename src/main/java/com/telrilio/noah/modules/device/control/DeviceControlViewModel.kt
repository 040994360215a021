/*
 * Drives a screen of connected heater devices over BLE. It builds one IWarmInfo per pending GATT
 * connection, sends command frames through IWarmManager, and parses the frames that come back into
 * per-device and per-channel state. Replies arrive through the inner GattCallback, which reads the
 * frame type from byte 2 and passes the bytes to a parse function. Each parser finds the device by
 * MAC address in the shared list, updates fields in place and posts the changed item. The protocol
 * version is worked out on each call from whether the device name starts with "iwarm 4.0", and
 * some flows run only for V4.
 */
package com.telrilio.noah.modules.device.control

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ble.BleUuids
import app.util.bytes.toUnsignedInt
import com.telrilio.common.app.provider.InitProvider
import com.telrilio.common.extensions.mainThread
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.noah.constant.Command
import com.telrilio.noah.constant.Command.Type
import com.telrilio.noah.constant.IWarm
import com.telrilio.noah.entries.ChannelInfo
import com.telrilio.noah.entries.IWarmInfo
import com.telrilio.noah.manager.IWarmManager
import com.telrilio.noah.modules.base.mvvm.viewmodel.AppBaseViewModel
import com.telrilio.noah.utils.Api
import event.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.AppLogger
import java.io.UnsupportedEncodingException

class DeviceControlViewModel(app: Application) : AppBaseViewModel(app) {

    companion object {
    }

    /**
     * The list is mutated in place by initList, disconnect and handleDisconnect, then reassigned
     * to itself so observers are told; the entries' fields are also changed directly by the
     * parsers.
     */
    private val _deviceList = MutableLiveData<MutableList<IWarmInfo>>()
    val deviceList: LiveData<MutableList<IWarmInfo>>
        get() = _deviceList

    /**
     * Wrapped in Event so an observer can handle each failed notification setup once, even if the
     * value is observed again later.
     */
    private val _gattErrors = MutableLiveData<Event<BluetoothGatt>>()
    val gattErrors: LiveData<Event<BluetoothGatt>>
        get() = _gattErrors

    /**
     * Carries only the one device whose fields changed, so the UI can refresh a single row instead
     * of the whole list.
     */
    private val _itemChanged = MutableLiveData<Event<IWarmInfo>>()
    val itemChanged: LiveData<Event<IWarmInfo>>
        get() = _itemChanged

    /**
     * Both managers are shared singletons, so GATT callbacks and connection state outlive this
     * view model.
     */
    private val bleManager = BLEManager.instance
    private val warmManager = IWarmManager.instance

    /**
     * Kept as one instance so that onDestroy removes exactly the object that init added.
     */
    private val gattCallback: GattCallback = GattCallback()

    init {
        // Registering before initList means the replies to the commands initList sends can reach
        // gattCallback.
        bleManager.addGattCallback(gattCallback)
        initList()
    }

    private fun sendVersionRequest(
        gatt: BluetoothGatt
    ) {
        // V4 is used when the device name starts with "iwarm 4.0", and V3 for every other name.
        val command = Command.buildVersionCommand(
            if (gatt.device.name.startsWith("iwarm 4.0")) {
                Command.Version.V4
            } else {
                Command.Version.V3
            }
        )
        warmManager.writeCommand(gatt, command)
    }

    /**
     * Runs in GlobalScope, so the sequence is not cancelled when this view model is destroyed. V3
     * devices get no requests at all here.
     */
    private fun changeArea(gatt: BluetoothGatt): Job {
        return GlobalScope.launch {

            if ((if (gatt.device.name.startsWith("iwarm 4.0")) Command.Version.V4 else Command.Version.V3) == Command.Version.V4) {
                // Requests go out in this order: channel count, status of channels 0 to 2, the
                // bind command from resetChannels, then the names and target temperatures of
                // channels 0 to 2.
                requestDeviceInfo(gatt)
                requestChannelStatus(gatt, 0)
                requestChannelStatus(gatt, 1)
                requestChannelStatus(gatt, 2)
                resetChannels(gatt)
                requestChannelInfo(gatt, 0)
                requestChannelInfo(gatt, 1)
                requestChannelInfo(gatt, 2)
                requestChannelTemperature(gatt, 0)
                requestChannelTemperature(gatt, 1)
                requestChannelTemperature(gatt, 2)
            }
        }
    }

    private fun findInfo(address: String): IWarmInfo? {
        // Linear search by MAC address. It returns null when the list has not been set yet or no
        // device matches.
        return _deviceList.value?.find { address == it.address }
    }

    private fun notifyItemChanged(info: IWarmInfo) {
        // Parsers run on GATT callback threads, so the LiveData write is moved to the main thread.
        mainThread { _itemChanged.value = Event<IWarmInfo>(info) }
    }

    /**
     * This runs when the connection-state callback reports a disconnect. If disconnect() already
     * removed the device, findInfo returns null and nothing happens.
     */
    private fun handleDisconnect(address: String) {
        val info = findInfo(address) ?: return
        val list = _deviceList.value
        list?.remove(info)

        warmManager.removeConnectedGatt(address)
        mainThread {
            // The same list object is set again. LiveData still dispatches it, so observers see
            // the removal.
            _deviceList.value = list
        }
    }


    private fun parseChannelCount(
        gatt: BluetoothGatt,
        bytes: ByteArray
    ) {
        val address = gatt.device.address
        val info = findInfo(address) ?: return

        // The count is read from the last byte. Counts 1 to 3 mark that many channels as WeakUp
        // and the rest as None. Any other value leaves the statuses unchanged, but the item is
        // still posted.
        val count = bytes.last().toUnsignedInt()

        when (count) {
            1 -> {
                info.channel1.status = IWarm.ChannelStatus.WeakUp
                info.channel2.status = IWarm.ChannelStatus.None
                info.channel3.status = IWarm.ChannelStatus.None
            }
            2 -> {
                info.channel1.status = IWarm.ChannelStatus.WeakUp
                info.channel2.status = IWarm.ChannelStatus.WeakUp
                info.channel3.status = IWarm.ChannelStatus.None
            }
            3 -> {
                info.channel1.status = IWarm.ChannelStatus.WeakUp
                info.channel2.status = IWarm.ChannelStatus.WeakUp
                info.channel3.status = IWarm.ChannelStatus.WeakUp
            }

        }
        notifyItemChanged(info)
    }

    private fun parseChannelName(
        gatt: BluetoothGatt,
        bytes: ByteArray
    ) {
        val address = gatt.device.address
        val info = findInfo(address) ?: return

        // The frame is read as: byte 4 is the channel index, byte 5 is the name length, and the
        // name starts at byte 6. For example, 9 bytes with byte 5 equal to 3 give a name made from
        // bytes 6 to 8.
        if (bytes.size < 6) return
        val channel = bytes.get(4).toUnsignedInt()
        val len = bytes.get(5).toUnsignedInt()
        // A length longer than the bytes that follow makes the frame be dropped without any
        // change.
        if (len > bytes.size - 6) return
        // A one-byte name whose only byte is 0x00 is stored as an empty string, not as a NUL
        // character.
        val channelName = if (len == 1 && bytes[6].toUnsignedInt() == 0x00) {
            //处理空
            ""
        } else {
            val array = ByteArray(len)
            System.arraycopy(bytes, 6, array, 0, len)
            String(array, Charsets.UTF_8)
        }

        // Index 0 maps to channel1, 1 to channel2 and 2 to channel3. Any other index throws
        // IllegalStateException from error(), which propagates out of the GATT callback.
        when (channel) {
            0 -> {
                info.channel1.name = channelName
            }
            1 -> {
                info.channel2.name = channelName
            }
            2 -> {
                info.channel3.name = channelName
            }
            else -> error("channel error")
        }
        notifyItemChanged(info)
    }

    private fun parseChannelStatusChanged(
        gatt: BluetoothGatt,
        bytes: ByteArray
    ) {
        val address = gatt.device.address
        val info = findInfo(address) ?: return

        // Byte 4 selects the channel. A last byte of 0x00 means Sleep, and any other value means
        // WeakUp.
        val index = bytes[4].toUnsignedInt()
        val result = bytes.last().toUnsignedInt()
        when (index) {
            0 -> {
                info.channel1.status =
                    if (result == 0x00) IWarm.ChannelStatus.Sleep else IWarm.ChannelStatus.WeakUp
            }
            1 -> {
                info.channel2.status =
                    if (result == 0x00) IWarm.ChannelStatus.Sleep else IWarm.ChannelStatus.WeakUp
            }
            2 -> {
                info.channel3.status =
                    if (result == 0x00) IWarm.ChannelStatus.Sleep else IWarm.ChannelStatus.WeakUp
            }
            else -> {
                error("channel error")
            }
        }
        notifyItemChanged(info)
    }

    private fun parseDeviceName(
        gatt: BluetoothGatt,
        bytes: ByteArray
    ) {
        val address = gatt.device.address
        val info = findInfo(address) ?: return

        // Uses the same length-prefixed layout as parseChannelName, but byte 4 is not read.
        if (bytes.size < 6) return
        val len = bytes[5].toUnsignedInt()
        if (len > bytes.size - 6) return
        val name = if (len == 1 && bytes[6].toUnsignedInt() == 0x00) {
            //处理空
            ""
        } else {
            val array = ByteArray(len)
            System.arraycopy(bytes, 6, array, 0, len)
            String(array, Charsets.UTF_8)
        }
        info.deviceName = name
        notifyItemChanged(info)
    }

    private fun parseTargetTemp(
        gatt: BluetoothGatt,
        bytes: ByteArray
    ) {
        val address = gatt.device.address
        val info = findInfo(address) ?: return

        // Byte 4 selects the channel and the last byte is the target temperature as an unsigned
        // value from 0 to 255.
        val index = bytes[4].toUnsignedInt()
        val temp = bytes.last().toUnsignedInt()
        val channel = when (index) {
            0 -> {
                info.channel1
            }
            1 -> {
                info.channel2
            }
            2 -> {
                info.channel3
            }
            else -> error("channel error")
        }
        channel.targetTemp = temp

        notifyItemChanged(info)
    }

    private fun parseTemperature(
        gatt: BluetoothGatt,
        bytes: ByteArray
    ) {
        val address = gatt.device.address
        val info = findInfo(address) ?: return

        var channelIndex = 0
        // A V3 frame always targets channel 0 and carries the temperature in its last byte. A V4
        // frame names the channel in byte 4 and carries the temperature in the second-to-last
        // byte.
        val temp = if ((if (gatt.device.name.startsWith("iwarm 4.0")) Command.Version.V4 else Command.Version.V3) == Command.Version.V3) {
            channelIndex = 0
            bytes.last().toUnsignedInt()
        } else {
            channelIndex = bytes[4].toUnsignedInt()
            bytes[bytes.size - 2].toUnsignedInt()
        }

        val channel = when (channelIndex) {
            0 -> {
                info.channel1
            }
            1 -> {
                info.channel2
            }
            2 -> {
                info.channel3
            }
            else -> error("channel error")
        }

        // An unchanged reading returns before notifying, so repeated identical notifications do
        // not redraw the item.
        if (channel.temp == temp) return
        channel.temp = temp

        notifyItemChanged(info)
    }

    /**
     * Called from onDescriptorRead with the version text and the value that warmManager derived
     * from it. The tempConfig value is copied to the device and to all three channels.
     */
    private fun parseTempConfig(gatt: BluetoothGatt, version: String?, tempConfig: Int) {
        Api.trace = "${Api.trace}receiveVersion: $version\n"
        // Runs in InitProvider.scope, so the device lookup and the logo request happen off the
        // GATT callback thread.
        InitProvider.scope.launch {
            val address = gatt.device.address
            val info = findInfo(address) ?: return@launch
            info.version = version
            info.tempConfig = tempConfig
            info.channel1.tempConfig = tempConfig
            info.channel2.tempConfig = tempConfig
            info.channel3.tempConfig = tempConfig

            if (version != null) {
                // The logo is looked up only when a version string exists. Otherwise logoUrl and
                // bottomLogoVisibility keep their earlier values.
                val logoInfo = Api.getLogo(version)
                info.logoUrl = logoInfo?.url
                // hide the bottom logo when no logo url is available
                info.bottomLogoVisibility = if (info.logoUrl.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
            }

            Api.trace = "${Api.trace} \nparseTempConfig logoUrl:${info.logoUrl}\nhasLogo:${info.bottomLogoVisibility}"
            notifyItemChanged(info)
        }
    }

    /**
     * A null gatt does nothing. V3 only resets the local statuses, so channel 1 is WeakUp and
     * channels 2 and 3 are None. V4 instead writes the bind command and changes no local state.
     */
    private fun resetChannels(gatt: BluetoothGatt?) {
        gatt ?: return

        if ((if (gatt.device.name.startsWith("iwarm 4.0")) Command.Version.V4 else Command.Version.V3) == Command.Version.V3) {
            val address = gatt.device.address
            val info = findInfo(address) ?: return
            info.channel1.status = IWarm.ChannelStatus.WeakUp
            info.channel2.status = IWarm.ChannelStatus.None
            info.channel3.status = IWarm.ChannelStatus.None
            notifyItemChanged(info)
        } else {
            val command = Command.buildBindCommand()
            warmManager.writeCommand(gatt, command)
        }
    }

    // region read data

    private fun requestChannelTemperature(
        gatt: BluetoothGatt,
        channel: Int
    ) {
        val command = Command.buildReadChannelTemperatureCommand(channel)
        warmManager.writeCommand(gatt, command)
    }

    private fun requestChannelStatus(
        gatt: BluetoothGatt,
        channel: Int
    ) {
        val command = Command.buildChannelStatusCommand(channel)
        warmManager.writeCommand(gatt, command)
    }

    private fun requestDeviceInfo(
        gatt: BluetoothGatt
    ) {
        val command = Command.buildChannelCountCommand()
        warmManager.writeCommand(gatt, command)
    }

    private fun requestChannelInfo(
        gatt: BluetoothGatt,
        channel: Int
    ) {
        val command = Command.buildReadChannelNameCommand(channel)
        warmManager.writeCommand(gatt, command)
    }

    // endregion

    // region ui event

    fun changeAreaForAddress(address: String?) {
        // Each missing link (address, device entry or gatt) ends the call silently.
        address ?: return
        val info = findInfo(address) ?: return
        val gatt = info.gatt ?: return
        changeArea(gatt)
    }

    /**
     * Choosing a single channel clears the all-area mode. When the channel's targetTemp is still
     * 0, the channel's name-read command is written.
     */
    fun selectChannel(info: IWarmInfo, channel: ChannelInfo) {
        info.currentChannel = channel
        info.isControlAllArea = false
        if (channel.targetTemp == 0) {
            requestChannelInfo(info.gatt, channel.channel)
        }
        notifyItemChanged(info)
    }

    fun disconnect(gatt: BluetoothGatt) {
        // The connection is closed right away, and the device is removed from the list here rather
        // than waiting for a disconnect callback.
        bleManager.disconnect(gatt)
        bleManager.close(gatt)

        val address = gatt.device.address
        val info = findInfo(address) ?: return
        val list = _deviceList.value
        list?.remove(info)

        warmManager.removeConnectedGatt(gatt.device.address)
        mainThread {
            _deviceList.value = list
        }
    }

    fun disconnectByAddress(address: String) {
        val info = findInfo(address) ?: return
        // Only disconnects without closing. The entry leaves the list only if a STATE_DISCONNECTED
        // callback later reaches handleDisconnect.
        bleManager.disconnect(info.gatt)
    }

    fun disconnectAll() {
        warmManager.disconnectAll()
    }

    // endregion

    fun initList() {

        // Only the new devices go here. Devices already shown stay in the list and the new ones
        // are appended after them.
        val list = arrayListOf<IWarmInfo>()

        warmManager.pendingGatts.forEach {
            val area = it.first
            val gatt = it.second

            // For each pending pair (area, gatt): queue a version read, turn on notifications,
            // create the item, then send the version request.
            warmManager.addReadVersionJob(gatt)
            Log.e("BLEManager", "add addNotifyJob, gatt : ${gatt.device.address}")
            // postValue is used because this error callback may run on a background thread.
            warmManager.openNotification(gatt) { errorGatt ->
                _gattErrors.postValue(Event(errorGatt))
            }

            val iwarmInfo = IWarmInfo(gatt).also { info ->
                info.areaName = area.displayName

                // A new item starts on channel1, with channels 2 and 3 marked None until the
                // channel count reply arrives.
                info.currentChannel = info.channel1
                info.channel2.status = IWarm.ChannelStatus.None
                info.channel3.status = IWarm.ChannelStatus.None
            }

            list.add(iwarmInfo)
            sendVersionRequest(gatt)
        }


        val oldList = _deviceList.value
        oldList?.addAll(list)

        // An existing list is grown in place and set again. On the first call the new list becomes
        // the value.
        _deviceList.value = oldList ?: list

        if (list.isNotEmpty()) {
            // Only the last device added gets the area refresh from changeArea.
            changeArea(list.last().gatt)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the BLEManager singleton would keep calling into this view model after it
        // is destroyed.
        bleManager.removeGattCallback(gattCallback)
    }

    fun setTargetTemp(gatt: BluetoothGatt?, temp: Int) {
        // set target temperature
        gatt ?: return

        val address = gatt.getDevice().getAddress()
        val info = findInfo(address) ?: return

        // V3 devices are left unchanged. On V4 the local targetTemp of each of the three channels
        // is set first, then one set-temperature command is written per channel.
        if ((if (gatt.device.name.startsWith("iwarm 4.0")) Command.Version.V4 else Command.Version.V3) == Command.Version.V4) {
            info.channel1.targetTemp = temp
            val command = Command.buildSetTemperatureCommand(
                temp,
                info.channel1.channel,
                if (gatt.device.name.startsWith("iwarm 4.0")) {
                    Command.Version.V4
                } else {
                    Command.Version.V3
                }
            )
            warmManager.writeCommand(gatt, command)

            info.channel2.targetTemp = temp
            val command2 = Command.buildSetTemperatureCommand(
                temp,
                info.channel2.channel,
                if (gatt.device.name.startsWith("iwarm 4.0")) {
                    Command.Version.V4
                } else {
                    Command.Version.V3
                }
            )
            warmManager.writeCommand(gatt, command2)

            info.channel3.targetTemp = temp
            val command3 = Command.buildSetTemperatureCommand(
                temp,
                info.channel3.channel,
                if (gatt.device.name.startsWith("iwarm 4.0")) {
                    Command.Version.V4
                } else {
                    Command.Version.V3
                }
            )
            warmManager.writeCommand(gatt, command3)
        }
    }

    fun setChannelTemp(gatt: BluetoothGatt?, channel: Int, temp: Int) {
        gatt ?: return
        // Writes a command for one channel on either version. No local field changes here, and the
        // device's SetTemperature reply is only logged.
        val command = Command.buildSetTemperatureCommand(
            temp,
            channel,
            if (gatt.device.name.startsWith("iwarm 4.0")) {
                Command.Version.V4
            } else {
                Command.Version.V3
            }
        )
        warmManager.writeCommand(gatt, command)
    }

    fun setChannelOn(info: IWarmInfo, channel: ChannelInfo) {
        // The item is posted before the command is written and without any field changes, so the
        // UI redraws from its current state.
        notifyItemChanged(info)

        val gatt = info.gatt
        // Turning a channel on sends the bind-verify command for that channel number.
        val command = Command.buildBindVerifyCommand(
            channel.channel,
            if (gatt.device.name.startsWith("iwarm 4.0")) {
                Command.Version.V4
            } else {
                Command.Version.V3
            }
        )
        warmManager.writeCommand(gatt, command)
    }

    fun setChannelOff(info: IWarmInfo, channel: ChannelInfo) {
        notifyItemChanged(info)

        val gatt = info.gatt
        // Turning a channel off sends the change-status command for that channel number.
        val command = Command.buildChangeStatusCommand(
            channel.channel,
            if (gatt.device.name.startsWith("iwarm 4.0")) {
                Command.Version.V4
            } else {
                Command.Version.V3
            }
        )
        warmManager.writeCommand(gatt, command)
    }


    inner class GattCallback : BluetoothGattCallback() {
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            super.onCharacteristicChanged(gatt, characteristic)

            val bytes = characteristic.value

            // Byte 2 of every notification holds the frame type used for dispatch.
            val type = bytes[2].toUnsignedInt()

            when (type) {
                // Acknowledgement types such as Bind, BindVerify, SetTemperature, ChangeStatus and
                // the write types only log and change no state.
                Type.Bind.key -> {
                    AppLogger.log("iwarm4", "GattCallBack Bind")
                }
                Type.BindVerify.key -> {
                    AppLogger.log("iwarm4", "GattCallBack BindVerify")
                }
                Type.ReadTemperature.key -> {
                    parseTemperature(gatt, bytes)
                }
                Type.SetTemperature.key -> {
                    AppLogger.log("iwarm4", "GattCallBack SetTemperature")
                }
                Type.ChangeStatus.key -> {
                    AppLogger.log("iwarm4", "GattCallBack ChangeStatus")
                }
                Type.ChannelCount.key -> {
                    parseChannelCount(gatt, bytes)
                }
                // 数据回调
                Type.ChangeChannelStatus.key -> {
                    parseChannelStatusChanged(gatt, bytes)
                }
                Type.ReadChannelTemperature.key -> {
                    parseTargetTemp(gatt, bytes)
                }
                Type.ReadName.key -> {
                    parseDeviceName(gatt, bytes)
                }
                Type.WriteName.key -> {
                    AppLogger.log("iwarm4", "GattCallBack WriteName")
                }
                Type.ReadChannelName.key -> {
                    parseChannelName(gatt, bytes)
                }
                Type.WriteChannelName.key -> {
                    AppLogger.log("iwarm4", "GattCallBack WriteChannelName")
                }
                else -> {
                    // Any type not listed here is handled as the text format read by
                    // parseTempStatus.
                    parseTempStatus(gatt, bytes)
                }
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)

            val bytes = characteristic.value
            // Every command written comes back here, and Command gives some fewer than three
            // bytes: reading their type would throw and leave the job queue waiting for ever.
            if (bytes.size < 3) return

            // The write echo of a name command is parsed like a read reply, so the stored name
            // follows what was written.
            val type = bytes[2].toUnsignedInt()
            when (type) {
                Type.WriteName.key -> {
                    parseDeviceName(gatt, bytes)
                }
                Type.WriteChannelName.key -> {
                    parseChannelName(gatt, bytes)
                }
            }
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)

            // Only disconnects are handled. Connecting and other states are ignored here.
            when (newState) {
                BluetoothProfile.STATE_DISCONNECTED -> {
                    val address = gatt.device.address
                    handleDisconnect(address)
                }
            }
        }

        override fun onDescriptorRead(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            super.onDescriptorRead(gatt, descriptor, status)

            when (descriptor.uuid) {
                BleUuids.versionDescriptorUuid -> {
                    // The descriptor bytes are decoded as UTF-8 text. warmManager turns that text
                    // into the tempConfig value passed to parseTempConfig.
                    val version = String(descriptor.value, Charsets.UTF_8)

                    parseTempConfig(gatt, version, warmManager.readDeviceVersion(version))
                }
            }
        }
    }

    /**
     * Returns true only when the text form was recognised and applied. It returns false for an
     * unknown device, a decoding failure, or text without both "Temp" and "Status".
     */
    private fun parseTempStatus(gatt: BluetoothGatt, data: ByteArray): Boolean {
        val address = gatt.device.address
        val info = findInfo(address) ?: return false

        val text = try {
            String(data, charset("utf-8"))
        } catch (e: UnsupportedEncodingException) {
            AppLogger.log("iwarm4", "isTempPassiveChanged: e = $e")
            return false
        }

        if (text.contains("Temp") && text.contains("Status")) {

            // Temp=35 Status=0F
            val pair = text.split(" ")

            // "Temp=35 Status=0F" splits on the space into "Temp=35" and "Status=0F", and the part
            // after "=" gives a targetTemp of 35.
            val temp = pair[0].trim().split("=")[1]

            // The text names no channel, so the result is written to whichever channel is
            // currently selected.
            info.currentChannel.targetTemp = temp.toInt()

            // Only the first character of the status value is read. "0F" gives 0, which means
            // WeakUp, and any other digit means Sleep.
            val statusDigit = pair[1].trim().split("=")[1].substring(0, 1).toInt()
            info.currentChannel.status = if (statusDigit == 0) {
                IWarm.ChannelStatus.WeakUp
            } else {
                IWarm.ChannelStatus.Sleep
            }

            notifyItemChanged(info)
            return true
        }
        return false
    }

}
