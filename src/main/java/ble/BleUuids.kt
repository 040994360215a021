/*
 * Descriptor UUIDs for BLEManager; clientConfigUuid is the descriptor that
 * setCharacteristicNotification writes.
 */
package ble

import java.util.UUID

object BleUuids {
    /**
     * 版本描述符 0x2901，设备在 226C00AA 特征上用它返回版本号
     */
    val versionDescriptorUuid: UUID = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb")

    /**
     * 通知开关描述符 0x2902（Client Characteristic Configuration）
     */
    val clientConfigUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}
