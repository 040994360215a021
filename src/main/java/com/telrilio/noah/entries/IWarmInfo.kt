/*
 * Holds runtime state for one connected heater, built from its BluetoothGatt. A V4 device in
 * all-area mode aggregates status and target temperature across its three lazy channels. In every
 * other case these values come from currentChannel, which must be assigned before those getters
 * run.
 */
package com.telrilio.noah.entries

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.annotation.DrawableRes
import com.telrilio.iwarm4.R
import com.telrilio.noah.constant.Command
import com.telrilio.noah.constant.IWarm
import kotlin.math.max

/**
 * Des: 这个是运行时信息
 */
class IWarmInfo constructor(val gatt: BluetoothGatt) {
    val address = gatt.device.address
    /**
     * The device counts as V4 only when its name contains "iwarm 4.0"; any other name counts as
     * V3.
     */
    val isV3 =
        (if (gatt.device.name.contains("iwarm 4.0")) Command.Version.V4 else Command.Version.V3) == Command.Version.V3
    /**
     * Lazy creation reads areaName at first access, so setting areaName after that does not rename
     * the channel.
     */
    val channel1: ChannelInfo by lazy { ChannelInfo(areaName, 1) }
    val channel2: ChannelInfo by lazy { ChannelInfo(areaName, 2) }
    val channel3: ChannelInfo by lazy { ChannelInfo(areaName, 3) }
    var isControlAllArea: Boolean = true
    var areaName: String = ""
    var deviceName: String = ""
    var version: String? = ""
    var tempConfig = 0
    lateinit var currentChannel: ChannelInfo

    var logoUrl: String? = ""
    var bottomLogoVisibility: Int = View.INVISIBLE

    fun getCurrentStatus(): IWarm.ChannelStatus {
        return if (!isV3 && isControlAllArea) {
            // The device is awake if any channel is awake, and asleep only when all three sleep.
            if (channel1.isWake || channel2.isWake || channel3.isWake) {
                IWarm.ChannelStatus.WeakUp
            } else IWarm.ChannelStatus.Sleep
        } else {
            currentChannel.status
        }
    }

    fun getCurrentTargetTemp(): Int {
        return if (!isV3 && isControlAllArea) {
            // Sleeping channels give -1. Awake 22, asleep 25 and awake 18 give 22, and all asleep
            // gives -1.
            max(
                max(
                    channel1.getFormatTargetTemp(), channel2.getFormatTargetTemp()
                ), channel3.getFormatTargetTemp()
            )
        } else {
            currentChannel.targetTemp
        }
    }

    /**
     * 控制提示
     * 如果是控制整个区域的话，则是设备名或区域名
     * 如果是控制单个区域的话，则是通道显示名
     */
    fun getFormatControlTips(context: Context): String {
        return if (isControlAllArea) {
            if (!isV3 && !TextUtils.isEmpty(deviceName)) {
                deviceName
            } else context.getString(R.string.control_tips, areaName)
        } else currentChannel.getDisplayName()
    }

    @DrawableRes
    fun getLogoRes(): Int {
        return if (version?.startsWith("") == true) {
            R.drawable.img_es_logo
        } else R.drawable.ic_logo
    }
}
