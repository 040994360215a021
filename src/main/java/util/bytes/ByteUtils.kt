/*
 * Returns a new array holding first's bytes followed by second's.
 */
package util.bytes

object ByteUtils {
    fun concat(first: ByteArray, second: ByteArray): ByteArray = first + second
}
