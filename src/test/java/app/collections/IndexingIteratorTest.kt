/*
 * Covers two edge cases of IndexingIterator. The index still moves on when the wrapped next()
 * throws, and stepping past Int.MAX_VALUE raises ArithmeticException.
 */
package app.collections

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class IndexingIteratorTest {

    @Test
    fun indexAdvancesEvenWhenTheWrappedNextThrows() {
        var calls = 0
        val flaky = object : Iterator<String> {
            override fun hasNext() = true
            // Throws on the first call only; every later call returns ok.
            override fun next(): String = if (calls++ == 0) throw IllegalStateException("not ready") else "ok"
        }
        val iterator = IndexingIterator(flaky)

        assertThrows(IllegalStateException::class.java) { iterator.next() }
        // The index is 1, not 0, because the failed call still used up index 0.
        assertEquals(IndexedValue(1, "ok"), iterator.next())
    }

    @Test
    fun indexPastIntMaxThrowsOverflow() {
        val iterator = IndexingIterator(generateSequence { "x" }.iterator())
        // Counting up to Int.MAX_VALUE one element at a time would take billions of calls.
        IndexingIterator::class.java.getDeclaredField("index").apply { isAccessible = true }.setInt(iterator, Int.MAX_VALUE)

        // Int.MAX_VALUE itself is still handed out; only the element after it overflows.
        assertEquals(Int.MAX_VALUE, iterator.next().index)
        val error = assertThrows(ArithmeticException::class.java) { iterator.next() }
        assertEquals("Index overflow has happened.", error.message)
    }
}
