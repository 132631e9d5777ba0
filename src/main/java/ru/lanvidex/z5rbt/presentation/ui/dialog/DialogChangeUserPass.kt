/*
 * Shows a dialog that asks for the old and the new password and calls onConfirm with both only
 * when neither is empty. Four remembered states hold the two texts and their two error flags.
 * Pressing confirm with an empty field raises that field's flag. Typing in a field clears its
 * flag, so the error text stays until that field is edited. One FocusRequester, shared between the
 * two fields, lets the old field's Next action jump to the new field, and the new field's Done
 * action hides the soft keyboard.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.widget.TextFiledPass
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp

/**
 * Preview with no-op callbacks, so the dialog renders without a real caller.
 */
@Preview
@Composable
fun PreviewDialogRenameDevice() {
    Z5RBTTheme(true) {
        DialogChangeUserPass(
            onConfirm = { _, _ -> },
            onDismiss = {},
        )
    }
}

@Composable
fun DialogChangeUserPass(
    onConfirm: (
        oldPass: String,
        newPass: String,
    ) -> Unit,
    onDismiss: () -> Unit,
) {

    // Only the confirm handler sets these flags to true, and only the matching onValueChange sets
    // them back to false.
    val errorOldPass = remember { mutableStateOf(false) }
    val errorNewPass = remember { mutableStateOf(false) }
    val oldPass = remember { mutableStateOf("") }
    val newPass = remember { mutableStateOf("") }
    val keyboard = LocalSoftwareKeyboardController.current
    val refNewPass = remember { FocusRequester() }
    // The confirm handler is rebuilt only when the caller passes a new onConfirm. It reads
    // oldPass.value and newPass.value when it runs, so it always sees the current text rather than
    // the text from when it was created.
    CVDialog(
        title = stringResource(R.string.dialog_change_password),
        // Confirm only when both fields are filled, otherwise flag the empty ones
        onConfirm = remember(onConfirm) {
            {
                if (oldPass.value.isNotEmpty() && newPass.value.isNotEmpty()) {
                    onConfirm.invoke(
                        oldPass.value,
                        newPass.value,
                    )
                } else {
                    // The two fields are checked separately so that both can be flagged at once.
                    // For example, old "abc" with new "" sets only errorNewPass.
                    if (oldPass.value.isEmpty()) {
                        errorOldPass.value = true
                    }
                    if (newPass.value.isEmpty()) {
                        errorNewPass.value = true
                    }
                }
            }
        },
        onDismiss = onDismiss,
        stringResource(R.string.common_save),
        confirmStyle = DialogConfirmStyle.PRIMARY,
    ) {

        TextComposeDp(
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen._10gkdp),
                start = dimensionResource(R.dimen._10gkdp),
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            text = stringResource(R.string.dialog_old_password),
            fontSize = 16,
        )
        TextFiledPass(
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen._5gkdp),
                start = dimensionResource(R.dimen._10gkdp),
                end = dimensionResource(R.dimen._10gkdp),
            ),
            value = oldPass.value,
            imeAction = ImeAction.Next,
            keyboardType = KeyboardType.Password,
            backgroundColor = MaterialTheme.colorScheme.surfaceDim,
            hint = stringResource(R.string.dialog_old_password),
            isError = errorOldPass.value,
            errorText = stringResource(R.string.common_empty_field),
            onValueChange = remember {
                {
                    // Any edit clears the error, even one that leaves the field empty again. The
                    // error then comes back only on the next confirm.
                    errorOldPass.value = false
                    oldPass.value = it
                }
            },
            onDone = remember {
                {
                    // Runs on the old field's Next IME action and moves focus to the new-password
                    // field.
                    refNewPass.requestFocus()
                }
            },
        )

        TextComposeDp(
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen._5gkdp),
                start = dimensionResource(R.dimen._10gkdp),
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            text = stringResource(R.string.dialog_new_password),
            fontSize = 16,
        )
        // This field carries the focusRequester modifier, which makes it the focus target for the
        // old field's Next action.
        TextFiledPass(
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen._5gkdp),
                    start = dimensionResource(R.dimen._10gkdp),
                    end = dimensionResource(R.dimen._10gkdp),
                    bottom = dimensionResource(R.dimen._5gkdp),
                )
                .focusRequester(refNewPass),
            value = newPass.value,
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Password,
            backgroundColor = MaterialTheme.colorScheme.surfaceDim,
            hint = stringResource(R.string.dialog_new_password),
            isError = errorNewPass.value,
            errorText = stringResource(R.string.common_empty_field),
            onValueChange = remember {
                {
                    errorNewPass.value = false
                    newPass.value = it
                }
            },
            onDone = remember(keyboard) {
                {
                    // Done on the last field only hides the keyboard. It does not submit, so the
                    // user still has to press the confirm button.
                    keyboard?.hide()
                }
            },
        )
    }
}
