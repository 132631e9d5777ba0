/*
 * Serializable wrapper around a DeviceDto list, which serializes only if every element is itself
 * serializable.
 */
package ru.lanvidex.z5rbt.data.entity

import java.io.Serializable

import ru.lanvidex.z5rbt.domain.entity.DeviceDto

data class GWListDevices(
    val list: List<DeviceDto>
): Serializable
