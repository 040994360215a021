/*
 * Tests the last and singleOrNull extensions on CharSequence in kotlin.text. last gives the final
 * character and throws on empty input; singleOrNull gives the only character or null.
 */
package kotlin.text

import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class CharSequencesTest {

    // The stdlib's own last and singleOrNull win every Kotlin call, so the copies are reached
    // through their JVM facade, as Java callers reach them.
    private val facade = Class.forName("kotlin.text.CharSequences")

    /**
     * Reflection wraps whatever the function throws, so the cause is rethrown for assertThrows to
     * see.
     */
    private fun call(name: String, text: CharSequence): Any? = try {
        facade.getMethod(name, CharSequence::class.java).invoke(null, text)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }

    @Test
    fun lastAndSingleOrNullReadTheCharSequence() {
        assertEquals('r', call("last", StringBuilder("heater")))
        assertEquals('x', call("singleOrNull", "x"))
    }

    @Test
    fun emptyOrLongerSequencesHaveNoSingleCharAndEmptyHasNoLast() {
        assertNull(call("singleOrNull", ""))
        assertNull(call("singleOrNull", "xy"))
        // The message must match exactly, not just the exception type.
        val error = assertThrows(NoSuchElementException::class.java) { call("last", "") }
        assertEquals("Char sequence is empty.", error.message)
    }
}
