/*
 * Lists the events the device-info screen can send. Object cases carry no data, while data classes
 * carry a command, a device, a UUID with a name, or a splash state.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.device

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS

sealed class DeviceInfoIntent {
    data object CloseDialogLinked : DeviceInfoIntent()
    data object ClearedToast : DeviceInfoIntent()

    data class OnSendCommand(val command: CommandToDevice) : DeviceInfoIntent()
    /**
     * The device may be null, so a disconnect can be requested without a known device.
     */
    data class Disconnect(val device: DeviceDto?) : DeviceInfoIntent()
    data class Connect(val uuidDevice: String) : DeviceInfoIntent()
    /**
     * The uuid is nullable but the name is not, so a rename may arrive without a device id.
     */
    data class RenameDevice(val uuid:String?, val name:String) : DeviceInfoIntent()
    data class UpdateState(val state: SplashVS): DeviceInfoIntent()
}
