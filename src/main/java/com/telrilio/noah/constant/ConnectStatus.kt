/*
 * Connection lifecycle: Ready before connecting, then Connected or ConnectedFailed.
 */
package com.telrilio.noah.constant

enum class ConnectStatus {
    /**
     * 准备
     */
    Ready,

    /**
     * 正在连接
     */
    Connected,

    /**
     * 连接失败
     */
    ConnectedFailed
}
