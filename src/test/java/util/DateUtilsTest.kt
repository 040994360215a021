/*
 * Checks DateUtils.formatRelative: one label for the current time, another for one to seven days
 * back, and beyond that the same string DateUtils.format gives by default. format with an explicit
 * pattern is checked too.
 */
package util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {

    /**
     * Epoch millis of a local time in the JVM's default zone.
     */
    private fun millis(time: LocalDateTime) = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun formatsTodayTheLastWeekAndOlderTimes() {
        val now = LocalDateTime.now()
        assertEquals("今天", DateUtils.formatRelative(System.currentTimeMillis()))
        assertEquals("一周内", DateUtils.formatRelative(millis(now.minusDays(1))))
        assertEquals("一周内", DateUtils.formatRelative(millis(now.minusDays(7))))

        val older = LocalDateTime.of(2024, 1, 2, 10, 20, 30)
        assertEquals("2024-01-02 10:20:30", DateUtils.formatRelative(millis(older)))
        val eightDaysAgo = now.minusDays(8).withNano(0)
        assertEquals(DateUtils.format(millis(eightDaysAgo)), DateUtils.formatRelative(millis(eightDaysAgo)))
        assertEquals("02/01 10:20", DateUtils.format(millis(older), "dd/MM HH:mm"))
    }
}
