/*
 * Checks the destructured view of a MatchResult built only from groupValues. JavaMatch supplies
 * groupValues from a java.util.regex matcher that must match the whole input. Everything else
 * comes from the interface's default members.
 */
package app.regex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MatchResultTest {

    private class JavaMatch(pattern: String, input: String) : MatchResult {
        private val matcher = java.util.regex.Pattern.compile(pattern).matcher(input).apply { check(matches()) }
        /**
         * Group 0 is the whole match and unmatched groups become empty strings, so the list always
         * has groupCount()+1 entries.
         */
        override val groupValues: List<String> = (0..matcher.groupCount()).map { matcher.group(it) ?: "" }
    }

    @Test
    fun destructuredGivesTheCapturedGroupsInOrder() {
        val (name, channel, temperature) = JavaMatch("(\\w+)-(\\d)=(\\d+)", "heater-2=45").destructured

        assertEquals("heater", name)
        assertEquals("2", channel)
        assertEquals("45", temperature)
    }

    @Test
    fun destructuringPastTheLastGroupFails() {
        val destructured = JavaMatch("(\\w+)", "heater").destructured

        // With one group, groupValues is [whole match, group 1]. component2 asks for index 2,
        // which is past the end.
        assertThrows(IndexOutOfBoundsException::class.java) { destructured.component2() }
    }
}
