/*
 * Mutable device info record in which every property is nullable and defaults to null, so an
 * instance can start empty and be filled in.
 */
package ru.lanvidex.z5rbt.domain.entity

data class DeviceInfoDto(
    var deviceModel: String? = null,
    var fm: String? = null,
    var mode: String? = null,
    var access: String? = null,
    var heap: Long? = null,
    var serial: String? = null
)
