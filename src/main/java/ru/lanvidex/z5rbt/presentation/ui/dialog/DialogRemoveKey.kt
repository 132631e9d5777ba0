/*
 * Asks the user to confirm removing a key. The title and the trash-icon message come from string
 * resources, and the key's uid, formatted by toKeyDisplay, is inserted into the message.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.widget.toKeyDisplay

@Composable
fun DialogRemoveKey(
    onConfirm: (KeyDto) -> Unit,
    onDismiss: () -> Unit,
    keyDto: KeyDto
) {
    CVDialog(
        title = stringResource(R.string.keys_remove_key_header),
        onConfirm = { onConfirm(keyDto) },
        onDismiss = onDismiss
    ) {
        DialogIconMessage(
            icon = R.drawable.ic_trash,
            text = stringResource(
                R.string.keys_remove_key_mess_format,
                keyDto.uid.toKeyDisplay()
            )
        )
    }
}
