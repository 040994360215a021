/*
 * Groups device constants; ChannelStatus is a channel's wake state, and None holds until a state
 * is known.
 */
package com.telrilio.noah.constant

object IWarm {
    enum class ChannelStatus {
        /**
         * 只有iwarm 4.0 拥有
         */
        None,

        /**
         * 唤醒
         */
        WeakUp,

        /**
         * 休眠
         */
        Sleep;
    }
}
