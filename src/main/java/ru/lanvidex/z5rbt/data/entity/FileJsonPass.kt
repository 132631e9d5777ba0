/*
 * Holds four nullable strings whose snake-case names stay exactly as written.
 */
package ru.lanvidex.z5rbt.data.entity

data class FileJsonPass(
    val device_id: String?,
    val serial: String?,
    val not_before: String?,
    val not_after: String?
)
