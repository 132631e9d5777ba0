/*
 * Shows an attention dialog saying the network is unavailable, with the confirm button labelled
 * with the exit string. Because onDismiss is null, onConfirm is the only callback wired. A preview
 * renders it in the dark theme.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp

@Composable
fun PreviewDialogNoInternet() {
    Z5RBTTheme(darkTheme = true) {
        DialogNoInternet(onConfirm = {})
    }
}

@Composable
fun DialogNoInternet(onConfirm: () -> Unit) {
    CVDialog(
        title = stringResource(R.string.common_attention),
        onConfirm = onConfirm,
        onDismiss = null,
        confirmText = stringResource(R.string.common_exit)

    ) {
        TextComposeDp(text = stringResource(R.string.network_not_available_full), fontSize = 16)
    }
}
