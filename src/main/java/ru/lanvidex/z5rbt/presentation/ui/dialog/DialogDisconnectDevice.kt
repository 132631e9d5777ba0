/*
 * Asks the user to confirm disconnecting a device, passing both callbacks straight to CVDialog and
 * showing an attention icon with a message that names the device.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.presentation.R

@Composable
fun DialogDisconnectDevice(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    deviceDto: DeviceDto?
) {
    CVDialog(
        title = stringResource(R.string.dialog_disconnect_header),
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        confirmStyle = DialogConfirmStyle.PRIMARY,
    ) {
        // The device name is used, or its model when the name is empty; a null device fills the
        // format with an empty string.
        DialogIconMessage(
            icon = R.drawable.ic_attention,
            text = stringResource(
                R.string.dialog_disconnect_mess_format,
                deviceDto?.let { deviceDto.name.ifEmpty { deviceDto.model } }.orEmpty()
            )
        )
    }
}
