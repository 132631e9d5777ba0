/*
 * Info log record with the same fields and default timestamp as the error record.
 */
package ru.lanvidex.z5rbt.domain.entity.logs

data class InfoLogDto(
    val time: Long = System.currentTimeMillis(),
    val place: String,
    val message: String,
) : BaseLogDto
