package app.extensions

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

fun Long.toLocalDate2(zoneId: ZoneId = ZoneId.systemDefault()): LocalDate = toZonedDateTime2(zoneId).toLocalDate()

fun Long.toLocalDateTime2(zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime = toZonedDateTime2(zoneId).toLocalDateTime()

/**
 * The receiver is milliseconds since the epoch; the zone decides which local date and time it maps
 * to.
 */
fun Long.toZonedDateTime2(zoneId: ZoneId): ZonedDateTime = Instant.ofEpochMilli(this).atZone(zoneId)
