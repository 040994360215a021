/*
 * Checks that a DelegatingRandom subclass takes every draw from the java.util.Random it exposes as
 * delegate. Seeded wraps a seeded generator, and each test steps an equally seeded reference in
 * lockstep. Every call on the subject must therefore consume exactly one nextInt of the reference,
 * in the same order.
 */
package app.random.delegate

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// kotlin.random.Random's first use reads android.os.Build: outside Robolectric that fails and
// leaves Build broken for the Robolectric tests that run after it in the same JVM.
@RunWith(RobolectricTestRunner::class)
class DelegatingRandomTest {

    private class Seeded(seed: Long) : DelegatingRandom() {
        override val delegate = java.util.Random(seed)
    }

    @Test
    fun drawsComeFromTheDelegate() {
        val expected = java.util.Random(7)
        val random = Seeded(7)

        assertEquals(expected.nextInt(), random.nextInt())
        // nextBits(8) returns the top 8 bits of the delegate's next int, nextInt() ushr 24, a
        // value in 0..255.
        assertEquals(expected.nextInt() ushr 24, random.nextBits(8))
    }

    @Test
    fun nextBitsKeepsTheUpperBitsAndZeroBitsGiveZero() {
        val expected = java.util.Random(11)
        val random = Seeded(11)

        assertEquals(0, random.nextBits(0))
        // Skipping one reference draw keeps the two generators in step. This shows that
        // nextBits(0) still consumes a nextInt from the delegate while returning 0.
        expected.nextInt()
        assertEquals(expected.nextInt(), random.nextBits(32))
        // nextBits(1) is the sign bit of the next int, nextInt() ushr 31, so either 0 or 1.
        assertEquals(expected.nextInt() ushr 31, random.nextBits(1))
    }
}
