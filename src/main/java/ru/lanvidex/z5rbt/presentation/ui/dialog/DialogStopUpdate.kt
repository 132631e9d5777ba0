/*
 * Asks whether to stop an update, using header and message strings from resources. Both callbacks
 * pass through unchanged, and the confirm action uses the TIMER style instead of PRIMARY.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp

@Composable
fun DialogStopUpdate(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    CVDialog(
        title = stringResource(R.string.update_reset_header),
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        confirmStyle = DialogConfirmStyle.TIMER
    ) {
        TextComposeDp(text = stringResource(R.string.update_reset_mess), fontSize = 16)
    }
}
