package app.random.delegate

import kotlin.random.Random

/**
 * Subclasses supply delegate; each draw reads it again rather than caching it.
 */
abstract class DelegatingRandom : Random() {

    abstract val delegate: java.util.Random

    // Keeps the upper bitCount bits of a delegate int; 0 when bitCount is 0
    override fun nextBits(bitCount: Int): Int =
        delegate.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    /**
     * The full 32-bit value, with no masking.
     */
    override fun nextInt(): Int = delegate.nextInt()
}
