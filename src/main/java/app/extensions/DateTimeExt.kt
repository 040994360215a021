/*
 * Converts epoch-millisecond Longs into java.time values. Both local forms go through
 * toZonedDateTime, so they share its zone, which defaults to the device's current zone; for
 * example, 0L with ZoneOffset.UTC gives midnight at the epoch.
 */
package app.extensions

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

fun Long.toLocalDate(zoneId: ZoneId = ZoneId.systemDefault()): LocalDate = toZonedDateTime(zoneId).toLocalDate()

fun Long.toLocalDateTime(zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime = toZonedDateTime(zoneId).toLocalDateTime()

/**
 * The receiver is milliseconds since the epoch; the zone decides which local date and time it maps
 * to.
 */
fun Long.toZonedDateTime(zoneId: ZoneId): ZonedDateTime = Instant.ofEpochMilli(this).atZone(zoneId)
