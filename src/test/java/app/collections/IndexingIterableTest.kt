/*
 * Checks that each pass over an IndexingIterable gets a fresh iterator, so the indices start at
 * zero both times.
 */
package app.collections

import org.junit.Assert.assertEquals
import org.junit.Test

class IndexingIterableTest {

    @Test
    fun eachIterationPairsElementsWithIndicesFromZero() {
        val channels = listOf("left", "right")
        val indexed = IndexingIterable { channels.iterator() }

        val expected = listOf(IndexedValue(0, "left"), IndexedValue(1, "right"))
        assertEquals(expected, indexed.toList())
        assertEquals(expected, indexed.toList())
    }
}
