/*
 * Groups devices under one title resource and carries a canShare flag.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan

import ru.lanvidex.z5rbt.domain.entity.DeviceDto

internal data class DeviceGroup(
    val titleRes: Int,
    val devices: List<DeviceDto>,
    val canShare: Boolean
)
