/*
 * Checks that ReadOnlySetBase follows the Set contract: equal and hash-equal to any set with the
 * same elements, in any order.
 */
package app.collections

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ReadOnlySetBaseTest {

    private class Channels(private val source: Set<Int>) : ReadOnlySetBase<Int>() {
        override fun iterator(): MutableIterator<Int> = source.toMutableSet().iterator()
        override fun computeSize(): Int = source.size
    }

    @Test
    fun equalsAnySetWithTheSameElements() {
        val source = mutableSetOf(1, 2)
        val channels = Channels(source)

        assertEquals(setOf(2, 1), channels)
        assertEquals(setOf(1, 2).hashCode(), channels.hashCode())
        // Equality is worked out from the source each time, so adding 3 breaks it.
        source += 3
        assertNotEquals(setOf(1, 2), channels)
    }
}
