package ru.lanvidex.z5rbt.data.utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** The form the screens enter dates in (local time). */
private val UI_INPUT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

/** The form the screens read dates in (local time), as isTodayBetween parses them. */
private val UI_OUTPUT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")

/**
 * A screen date "dd.MM.yyyy HH:mm" (local time) as the server takes it: RFC 3339 in UTC, e.g.
 * "2025-03-01T09:30:00Z". Null gives "", text in another form is sent as it is.
 */
fun String?.formatedDateInRfc(): String {
    if (this.isNullOrBlank()) return ""
    return try {
        LocalDateTime.parse(this.trim(), UI_INPUT)
            .atZone(ZoneId.systemDefault())
            .withZoneSameInstant(ZoneOffset.UTC)
            .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    } catch (e: Exception) {
        this
    }
}

/**
 * An RFC 3339 date from the server as the screens show it, "dd.MM.yyyy HH:mm:ss" in local time.
 * Null, empty or unreadable text gives null.
 */
fun formatDateFromRfc(date: String?): String? {
    if (date.isNullOrBlank()) return null
    return try {
        OffsetDateTime.parse(date.trim())
            .atZoneSameInstant(ZoneId.systemDefault())
            .format(UI_OUTPUT)
    } catch (e: Exception) {
        null
    }
}

/**
 * A server time stamp in Unix seconds as the screens show it; null gives null.
 */
fun formatDateFromLong(seconds: Long?): String? {
    seconds ?: return null
    return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).format(UI_OUTPUT)
}
