package app.collections

import org.junit.Assert.assertEquals
import org.junit.Test

class ReadOnlyListBaseTest {

    private class Window(private val source: MutableList<Int>) : ReadOnlyListBase<Int>() {
        override fun get(index: Int): Int = source[index]
        override fun getElement(index: Int): Int = source[index]
        override fun computeSize(): Int = source.size
    }

    @Test
    fun readsSizeFromTheSourceEachTimeAndRemovingLeavesTheListUnchanged() {
        val source = mutableListOf(20, 21)
        val window = Window(source)

        assertEquals(listOf(20, 21), window)
        source += 22
        assertEquals(3, window.size)
        assertEquals(20, window.removeAt(0))
        assertEquals(listOf(20, 21, 22), window)
    }
}
