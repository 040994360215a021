/*
 * Device search states: in progress, nothing found, or stopped.
 */
package com.telrilio.noah.constant

enum class ScanStatus {
    /**
     * 正在搜索
     */
    Scanning,

    /**
     * 找不到设备
     */
    NotFound,

    /**
     * 停止搜索
     */
    Stop
}
