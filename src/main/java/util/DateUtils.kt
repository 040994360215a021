/*
 * Formats epoch timestamps or date-times with a pattern, and gives a coarse relative label from
 * the day difference.
 */
package util

import android.util.LruCache
import app.extensions.toLocalDate
import app.extensions.toLocalDateTime
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object DateUtils {
    private val formatterCache = LruCache<String, DateTimeFormatter>(10)

    fun format(time: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
        val localDateTime = time.toLocalDateTime()
        return formatDateTime(localDateTime, pattern)
    }

    fun formatDateTime(dateTime: LocalDateTime, pattern: String): String {
        return dateTime.format(
            DateTimeFormatter.ofPattern(pattern)
        )
    }

    fun formatRelative(timestamp: Long): String {
        val currentDate = LocalDate.now()
        val targetDate = timestamp.toLocalDate()

        // Counts calendar days rather than elapsed hours, so 23:59 yesterday is one day ago.
        val daysAgo = currentDate.toEpochDay() - targetDate.toEpochDay()

        // Zero gives the today label and 1 to 7 the within-a-week label; future dates (negative)
        // and older ones get the full format.
        return when (daysAgo) {
            0L -> "今天"
            in 1..7 -> "一周内"
            else -> format(timestamp)
        }
    }
}
