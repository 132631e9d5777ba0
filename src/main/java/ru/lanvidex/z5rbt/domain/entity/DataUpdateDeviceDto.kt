/*
 * Holds an update URL plus optional version, release date and size.
 */
package ru.lanvidex.z5rbt.domain.entity

data class DataUpdateDeviceDto(
    val urlFm: String,
    val fmVersion: String?,
    val dateRelease: String?,
    val size: Long?,
)
