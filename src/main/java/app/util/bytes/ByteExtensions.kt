package app.util.bytes

/** Returns this byte's unsigned value (`0..255`) instead of signed (`-128..127`). */
fun Byte.toUnsignedInt() = toInt().and(0xff)
