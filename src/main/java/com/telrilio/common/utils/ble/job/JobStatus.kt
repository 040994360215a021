/*
 * The two outcomes a BleJob passes to BLEManager through finish.
 */
package com.telrilio.common.utils.ble.job

enum class JobStatus {
    Success,
    Failed
}
