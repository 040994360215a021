/*
 * Holds one heating channel's temperatures, name and wake status. Its display helpers fall back to
 * area plus index when the channel has no name, and hide the target of a sleeping channel.
 */
package com.telrilio.noah.entries

import android.text.TextUtils
import com.telrilio.noah.constant.IWarm

class ChannelInfo constructor(private val area: String, val index: Int) {
    var tempConfig: Int = 0
    var temp: Int = 0
    var targetTemp: Int = 0
    var name: String = ""
    /**
     * Zero-based channel number taken from the one-based index, so index 1 gives channel 0.
     */
    var channel: Int = index - 1
    var status: IWarm.ChannelStatus = IWarm.ChannelStatus.None

    fun getDisplayName(): String {
        return if (TextUtils.isEmpty(name)) {
            area + index
        } else name
    }

    /**
     * Returns -1 unless the channel is awake, so a max over channels ignores sleeping ones.
     */
    fun getFormatTargetTemp(): Int {
        return if (status == IWarm.ChannelStatus.WeakUp) {
            targetTemp
        } else -1
    }

    val isWake: Boolean
        get() = status == IWarm.ChannelStatus.WeakUp

}
