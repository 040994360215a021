/*
 * Checks that a ReadOnlyCollectionBase subclass reads size and membership from its source on every
 * call and rejects add.
 */
package app.collections

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ReadOnlyCollectionBaseTest {

    private class View(private val source: List<String>) : ReadOnlyCollectionBase<String>() {
        override fun iterator(): MutableIterator<String> = source.toMutableList().iterator()
        override fun computeSize(): Int = source.size
    }

    @Test
    fun sizeAndMembershipFollowTheSource() {
        val source = mutableListOf("a")
        val view = View(source)

        // Added after construction, so a size of 2 and membership of b show that the view is not a
        // snapshot.
        source += "b"

        assertEquals(2, view.size)
        assertTrue("b" in view)
        assertFalse("c" in view)
        assertThrows(UnsupportedOperationException::class.java) { view.add("c") }
    }
}
