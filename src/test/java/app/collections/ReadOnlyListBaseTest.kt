/*
 * Checks that ReadOnlyListBase equals a plain list with the same elements, sees later growth of
 * its source and refuses removeAt.
 */
package app.collections

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ReadOnlyListBaseTest {

    private class Window(private val source: MutableList<Int>) : ReadOnlyListBase<Int>() {
        override fun getElement(index: Int): Int = source[index]
        override fun computeSize(): Int = source.size
    }

    @Test
    fun readsSizeFromTheSourceEachTimeAndRefusesRemoval() {
        val source = mutableListOf(20, 21)
        val window = Window(source)

        assertEquals(listOf(20, 21), window)
        // Growth after construction must show up as a size of 3.
        source += 22
        assertEquals(3, window.size)
        assertThrows(UnsupportedOperationException::class.java) { window.removeAt(0) }
        // The refused removeAt left the source untouched.
        assertEquals(listOf(20, 21, 22), window)
    }
}
