/*
 * Couples a discovered BluetoothDevice with its Area and derives a display name from the device
 * name.
 */
package com.telrilio.noah.entries

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.telrilio.iwarm4.R
import com.telrilio.noah.constant.Area

/**
 * Des:准备连接
 */
data class ReadyConnectDevice(val area: Area, val device: BluetoothDevice) {

    /**
     * 获取显示Name
     */
    val name: String
        get() {
            var name = ""
            if (device.name.contains("iwarm 4.0")) {
                // substring(9) drops the first nine characters, the length of "iwarm 4.0". Other
                // names stay empty, and getFormatName then shows a string resource instead.
                name = device.name.substring(9)
            }
            return name
        }

    fun getFormatName(context: Context): String {
        return if (name.isBlank()) {
            context.getString(R.string.connect_item_area_hot)
        } else name
    }

}
