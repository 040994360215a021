/*
 * Exposes channel values read once through ChannelUtil from the application instance, with fixed
 * fallbacks, plus simple channel checks; each lazy value is computed on first access and then
 * reused.
 */
package com.telrilio.noah.manager

import com.telrilio.noah.App
import channel.ChannelUtil
import kotlin.LazyThreadSafetyMode

class ChannelManager private constructor() {

    companion object {
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ChannelManager() }

        val instance: ChannelManager
            get() = instanceLazy

        /**
         * 获取渠道号
         */
        val channel: String by lazy {
            // Falls back to "google" when ChannelUtil returns null; isBaidu compares against this
            // cached value.
            ChannelUtil.getChannel(App.sInstance) ?: "google"
        }

        /**
         * 获取渠道ID
         */
        val channelId: String by lazy {
            // The "id" metadata is read only when app info is available; missing app info or a
            // null metadata value both yield "1".
            if (ChannelUtil.getAppInfo(App.sInstance) != null) {
                ChannelUtil.getMetaData(App.sInstance, "id") ?: "1"
            } else "1"
        }

        fun isBaidu(): Boolean {
            return channel == "baidu"
        }

        /**
         * 是否需要隐私协议: every channel asks for the agreement.
         */
        fun needPrivacyAgreement(): Boolean = true
    }
}
