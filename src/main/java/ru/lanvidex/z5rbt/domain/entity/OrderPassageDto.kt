/*
 * Gathers the fields of a passage order. Only accessKey and phoneNumber are required, and the rest
 * default to null.
 */
package ru.lanvidex.z5rbt.domain.entity

data class OrderPassageDto(
    val name: String? = null,
    val objectUUID: String? = null,
    val accessKey: String,
    val accessPoint: String? = null,
    val phoneNumber: String,
    val endDay: String? = null,
    val startDay: String? = null
)
