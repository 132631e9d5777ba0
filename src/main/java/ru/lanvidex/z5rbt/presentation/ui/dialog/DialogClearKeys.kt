/*
 * Shows a yes/no dialog, with a title and a message body, before the keys database is cleared. It
 * holds no state of its own. Confirm and dismiss go straight to CVDialog with the TIMER confirm
 * style, so any actual deletion happens in the caller's onConfirm and not here.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.widget.TextCompose

@Composable
fun DialogClearKeys(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {

    CVDialog(
        title = stringResource(R.string.keys_clear_db_header),
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        confirmStyle = DialogConfirmStyle.TIMER,
    ){
        TextCompose(
            modifier = Modifier
                .padding(
                    vertical = dimensionResource(R.dimen._20gkdp),
                ),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            text = stringResource(R.string.keys_clear_db_mess),
        )
    }
}
