package util

/**
 * Keeps the low 8 bits: 300 gives 0x2C.
 */
fun intToByte(value: Int): Byte = value.toByte()
