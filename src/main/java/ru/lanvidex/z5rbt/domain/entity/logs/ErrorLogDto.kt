/*
 * Error log record whose time defaults to its creation moment in epoch milliseconds.
 */
package ru.lanvidex.z5rbt.domain.entity.logs

data class ErrorLogDto(
    val time: Long = System.currentTimeMillis(),
    val place: String,
    val message: String,
) : BaseLogDto
