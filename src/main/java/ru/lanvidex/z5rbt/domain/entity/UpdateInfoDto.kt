/*
 * Serializable update description in which every field except version has a default value.
 */
package ru.lanvidex.z5rbt.domain.entity

import java.io.Serializable

data class UpdateInfoDto(
    val urlDownload: String = "",
    val version: String,
    val fileName: String = "",
    val critical: Boolean = false,
    val needUpdate: Boolean = false
) : Serializable
