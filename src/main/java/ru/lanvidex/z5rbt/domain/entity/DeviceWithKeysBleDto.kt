/*
 * Immutable value that pairs one DeviceDto with a list of KeyDto entries.
 */
package ru.lanvidex.z5rbt.domain.entity

data class DeviceWithKeysBleDto(
    val deviceDto: DeviceDto,
    val keys: List<KeyDto>
)
