/*
 * Shows a dialog with one message, built on CVDialog. It has a title, a padded 16-size body text
 * and a confirm action in the PRIMARY style. A preview renders it inside Z5RBTTheme with sample
 * Russian text and no-op callbacks.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

@ScreenPreviews
@Composable
private fun PreviewDialogMess() {
    Z5RBTTheme {
        DialogMess(
            onConfirm = {},
            onDismiss = {},
            headerText = "Заголовок",
            mess = "Ошибка получения доступа к ключам"
        )
    }
}

@Composable
fun DialogMess(
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
    headerText: String,
    mess: String,
    showDismiss: Boolean = true
) {
    CVDialog(
        title = headerText,
        onConfirm = onConfirm,
        onDismiss = if (showDismiss) onDismiss else null,
        confirmStyle = DialogConfirmStyle.PRIMARY
    ) {
        // The body text uses the theme's onSurface colour, with padding from dimension resources
        // on the start, top and end sides only, so the bottom gets none.
        TextComposeDp(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._3gkdp),
                top = dimensionResource(R.dimen._10gkdp),
                end = dimensionResource(R.dimen._3gkdp)
            ),
            color = MaterialTheme.colorScheme.onSurface,
            text = mess,
            fontSize = 16
        )
    }
}
