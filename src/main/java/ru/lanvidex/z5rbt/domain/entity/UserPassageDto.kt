/*
 * Passage record in which the point id and the three date strings are nullable and every other
 * field is required.
 */
package ru.lanvidex.z5rbt.domain.entity

data class UserPassageDto(
    val cidCertificate: String,
    val name: String,
    val nameDestination: String,
    val uuidPoint: String?,
    val keyAccess: String,
    val fileCert: String,
    val dateCreate: String?,
    val startDay: String?,
    val endDay: String?
)
