/*
 * Shows three confirmation dialogs for the keys screen, each opened when the caller sets its
 * MutableState flag to true. Each dialog sets its own flag back to false on dismiss or confirm.
 * Confirmed actions become KeysIntent values passed to onProcessIntent, each carrying
 * state.device. The import dialog sends no intent itself: it opens a document picker, and only a
 * picked file produces ReadKeysFromFile.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogClearKeys
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogMess
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogRemoveKey
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysIntent
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysVS

/**
 * Диалоги экрана ключей: удаление ключа, предложение выбрать CSV-файл для импорта, очистка базы.
 */
@Composable
fun KeysDialogsHost(
    state: KeysVS,
    keyEdit: MutableState<KeyDto>,
    showDialogRemove: MutableState<Boolean>,
    showDialogChooser: MutableState<Boolean>,
    showDialogClearDb: MutableState<Boolean>,
    onProcessIntent: (KeysIntent) -> Unit,
) {
    // The launcher is created on every composition, outside the dialog branches, so the picker
    // result still arrives after the chooser dialog has already left composition.
    val launcherGetFile = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        if (uri != null) {
            // A cancelled picker returns a null uri, which is ignored; a picked URI is passed on
            // as a string.
            onProcessIntent(KeysIntent.ReadKeysFromFile(uri.toString(), state.device))
        }
    }

    if (showDialogRemove.value){
        // On confirm, the command is built from keyEdit before keyEdit is reset to a default
        // KeyDto, so the removed key is the one shown in the dialog.
        DialogRemoveKey(
            onDismiss = { showDialogRemove.value = false },
            onConfirm = {
                showDialogRemove.value = false
                onProcessIntent(KeysIntent.OnSendCommand(CommandToDevice.RemoveKey(keyEdit.value,
                    state.device
                )))
                keyEdit.value = KeyDto()
            },
            keyDto = keyEdit.value
        )
    }

    if (showDialogChooser.value){
        val dialogTitle = stringResource(id = R.string.keys_chooser_csv_header)
        val dialogText = stringResource(id = R.string.keys_chooser_csv_mess)
        // Confirm closes this dialog and then opens the system picker limited to text MIME types,
        // such as text/csv or text/plain.
        DialogMess(
            onDismiss = { showDialogChooser.value = false },
            onConfirm = {
                showDialogChooser.value = false
                launcherGetFile.launch(arrayOf("text/*"))
            },
            headerText = dialogTitle,
            mess = dialogText
        )
    }

    if (showDialogClearDb.value){
        // Confirming sends ClearKeysDb for the current device with no further prompt.
        DialogClearKeys(
            onDismiss = { showDialogClearDb.value = false },
            onConfirm = {
                showDialogClearDb.value = false
                onProcessIntent(KeysIntent.OnSendCommand(CommandToDevice.ClearKeysDb(state.device)))
            }
        )
    }
}
