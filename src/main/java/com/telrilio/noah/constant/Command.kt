/*
 * Builds the byte frames sent to the heater. Each builder joins a header with a payload, and some
 * builders pick the header by protocol Version. Type pairs each request kind with an integer key,
 * and Version names the two device generations that IWarmInfo.isV3 tells apart.
 */
package com.telrilio.noah.constant

import util.bytes.ByteUtils
import util.intToByte

object Command {
    fun buildVersionCommand(version: Version): ByteArray {
        val head =
            if (version == Version.V3) byteArrayOf() else byteArrayOf()
        return ByteUtils.concat(head, byteArrayOf(0x08, 1, 2, 3, 4, 5, 6, 7, 8))

    }

    fun buildBindCommand(): ByteArray {
        val head = byteArrayOf()
        return ByteUtils.concat(head, byteArrayOf())
    }

    fun buildReadChannelTemperatureCommand(channel: Int): ByteArray {
        val head = byteArrayOf()
        return ByteUtils.concat(head, byteArrayOf())
    }

    fun buildChannelStatusCommand(channel: Int): ByteArray {
        val head = byteArrayOf()
        return ByteUtils.concat(head, byteArrayOf())
    }

    fun buildChannelCountCommand(): ByteArray {
        val head = byteArrayOf()
        return ByteUtils.concat(head, byteArrayOf())
    }

    fun buildReadChannelNameCommand(channel: Int): ByteArray {
        val head =
            byteArrayOf()
        return ByteUtils.concat(head, byteArrayOf())
    }

    /**
     * On V4 the header ends with the channel byte and the payload ends with the temperature byte.
     * For example, channel 2 at 30 gives the five header bytes ending in intToByte(2), then 0x1
     * and intToByte(30).
     */
    fun buildSetTemperatureCommand(temperature: Int, channel: Int, version: Version): ByteArray {
        val head = if (version == Version.V3) byteArrayOf() else
            byteArrayOf(0x43, 0x47, 0x4, 0x1, intToByte(channel))
        return ByteUtils.concat(
            head,
            byteArrayOf(0x1, intToByte(temperature))
        )
    }

    fun buildBindVerifyCommand(channel: Int, version: Version): ByteArray {
        val head = if (version == Version.V3) byteArrayOf()
        else byteArrayOf()
        return ByteUtils.concat(head, byteArrayOf())
    }

    fun buildChangeStatusCommand(channel: Int, version: Version): ByteArray {
        val head =
            if (version == Version.V3) byteArrayOf() else byteArrayOf()
        return ByteUtils.concat(
            head,
            byteArrayOf(1, 1)
        )
    }

    /**
     * Frame layout is header, one length byte, then the UTF-8 bytes of name. The length counts
     * bytes, not characters, so three two-byte characters give a length of 6.
     */
    fun buildWriteChannelNameCommand(channel: Int, name: String): ByteArray {
        val head = byteArrayOf()
        val text = name.toByteArray(Charsets.UTF_8)
        // toByte keeps only the low 8 bits, so a length of 128 to 255 reads as negative and 256
        // becomes 0.
        val size = text.size.toByte()
        return head + size + text
    }

    /**
     * Uses the same layout as buildWriteChannelNameCommand with no channel, and the same one-byte
     * length limit applies.
     */
    fun buildWriteNameCommand(name: String): ByteArray {
        val head =
            byteArrayOf()
        val text = name.toByteArray(Charsets.UTF_8)
        val size = text.size.toByte()
        return head + size + text
    }

    /**
     * Builders that take a Version may choose a different header for each value.
     */
    enum class Version {
        V3, V4
    }

    /**
     * key numbers the request kinds 1 to 12 in declaration order, so it always equals ordinal plus
     * one.
     */
    enum class Type(val key: Int, private val des: String) {
        Bind(1, "Bind"),
        BindVerify(2, "BindVerify"),
        ReadTemperature(3, "ReadTemperature"),
        SetTemperature(4, "SetTemperature"),
        ChangeStatus(5, "ChangeStatus"),
        ChannelCount(6, "ChannelCount"),
        ChangeChannelStatus(7, "ChangeChannelStatus"),
        ReadChannelTemperature(8, "ReadChannelTemperature"),
        ReadName(9, "ReadName"),
        WriteName(10, "WriteName"),
        ReadChannelName(11, "readChannelName"),
        WriteChannelName(12, "WriteChannelName");
    }
}
