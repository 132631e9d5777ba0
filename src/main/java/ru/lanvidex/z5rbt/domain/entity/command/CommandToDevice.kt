/*
 * Lists the operations that can be sent to a device; each variant holds its target device plus any
 * payload, such as a key, configuration, firmware update data or new name.
 */
package ru.lanvidex.z5rbt.domain.entity.command

import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.DataUpdateDeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto

/**
 * Being sealed, a when over CommandToDevice can cover every variant without an else branch.
 */
sealed class CommandToDevice {
    /**
     * Device may be null here and in several other variants; VerifyKey, ChangeConfiguration,
     * ReadConfiguration, Reboot, RenameToDevice and GetDiagnosticDevice require one.
     */
    data class WriteDbKeys(val deviceDto: DeviceDto?) : CommandToDevice()
    data class ReadKeys(val deviceDto: DeviceDto?) : CommandToDevice()
    data class VerifyKey(val keyDto: KeyDto, val deviceDto: DeviceDto) : CommandToDevice()
    data class ChangeConfiguration(val config: ACConfigDto, val deviceDto: DeviceDto) : CommandToDevice()
    data class ChangeKey(val keyDto: KeyDto, val deviceDto: DeviceDto?) : CommandToDevice()
    data class AddKey(val keyDto: KeyDto, val deviceDto: DeviceDto?) : CommandToDevice()
    data class RemoveKey(val keyDto: KeyDto, val deviceDto: DeviceDto?) : CommandToDevice()
    data class RenameKey(val keyDto: KeyDto, val deviceDto: DeviceDto?) : CommandToDevice()
    data class KeyCount(val deviceDto: DeviceDto?) : CommandToDevice()
    data class ClearKeysDb(val device: DeviceDto?) : CommandToDevice()
    data class ReadConfiguration(val deviceDto: DeviceDto) : CommandToDevice()
    data class Reboot(val deviceDto: DeviceDto) : CommandToDevice()
    /**
     * Only this variant holds its device in a var, so it can be replaced after construction,
     * changing its equals and hashCode.
     */
    data class ResetFmw(var device: DeviceDto?) : CommandToDevice()
    data class UpdateFmw(val dataUpdate: DataUpdateDeviceDto, val deviceDto: DeviceDto?) : CommandToDevice()
    data class RenameToDevice(val name: String, val device: DeviceDto) : CommandToDevice()
    data class ChangeModeFm(val device: DeviceDto?) : CommandToDevice()
    data class GetDiagnosticDevice(val device: DeviceDto) : CommandToDevice()
}
