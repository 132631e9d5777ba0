/*
 * Collects one line of text or a phone number in a dialog whose confirm button reads Save. The
 * typed value lives in local Compose state that the chosen input widget writes to. Both the Save
 * button and the keyboard Done action send the trimmed current value to onConfirm, while onDismiss
 * goes straight to CVDialog.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.widget.PhoneInput
import ru.lanvidex.z5rbt.presentation.ui.widget.TextFiledWithOutLabel
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

/**
 * Design preview with no-op callbacks and an empty hint.
 */
@ScreenPreviews
@Composable
fun PreviewDialogInput() {
    Z5RBTTheme {
        DialogInput(onConfirm = {}, onDismiss = {}, headerText = "Dialog InPut", hint = "")
    }
}

@Composable
fun DialogInput(
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    headerText: String,
    initialText: String = "",
    hint: String = "",
    dialogInputType: DialogInputType = DialogInputType.TEXT
) {
    // Seeded from initialText only on first composition, because remember has no key, so a later
    // initialText does not replace what the user typed.
    var textValue by remember { mutableStateOf(initialText) }
    // The confirm lambda is rebuilt only when onConfirm changes, but it reads textValue when
    // called, so it sends the latest text; typing "  12 " and pressing Save gives "12".
    CVDialog(
        title = headerText,
        onConfirm = remember(onConfirm) { { onConfirm(textValue.trim()) } },
        onDismiss = onDismiss,
        confirmText = stringResource(R.string.common_save),
        confirmStyle = DialogConfirmStyle.PRIMARY
    ) {
        // Shared by both input widgets, and it leaves no bottom padding.
        val padding = Modifier.padding(
            start = dimensionResource(R.dimen._5gkdp),
            top = dimensionResource(R.dimen._10gkdp),
            end = dimensionResource(R.dimen._5gkdp),
        )
        // Both branches share the same state and the same trimmed Done action and differ only in
        // the widget.
        when (dialogInputType) {
            DialogInputType.TEXT -> {
                TextFiledWithOutLabel(
                    modifier = padding,
                    value = textValue,
                    onValueChange = remember { { textValue = it } },
                    hint = hint,
                    onDone = remember(onConfirm) { { onConfirm(textValue.trim()) } },
                    backgroundColor = MaterialTheme.colorScheme.surfaceDim,
                )
            }

            DialogInputType.PHONE -> {
                PhoneInput(
                    modifier = padding,
                    onValueChange = remember { { textValue = it } },
                    value = textValue,
                    backgroundColor = MaterialTheme.colorScheme.surfaceDim,
                    onDone = remember(onConfirm) { { onConfirm(textValue.trim()) } },
                )
            }
        }
    }
}
