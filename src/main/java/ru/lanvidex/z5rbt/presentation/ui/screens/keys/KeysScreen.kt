/*
 * Runs the key management screen for one device, driving KeysVM through KeysIntent objects and
 * rendering its collected state. Two remembered values, the edited key and showListKeys, switch
 * between KeysListScreen and the EditKey form, and each way back to the list resets the key to a
 * fresh KeyDto. Side effects live in LaunchedEffect blocks: syncing splash state, a one-time exit
 * when scanning is requested, one-shot toasts, and the keys export. Export needs two things in
 * order: the list sets needToExport, and later the view model supplies fileKeys, which opens a
 * document picker whose callback writes the bytes.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.functions.CustomBackPressedHandler
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.components.KeysListScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.edit.EditKey
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.utils.isNotEmpty
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

/**
 * Renders the screen inside the app theme with an empty uuid and the initial splash state.
 */
@ScreenPreviews
@Composable
fun PreviewKeysScreen() {
    Z5RBTTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding(),
        ) {
            KeysScreen(
                uuid = "",
                onBackPressed = {},
                onExit = {},
                splashState = SplashVS.initial()
            )
        }
    }
}

@Composable
fun KeysScreen(
    modifier: Modifier = Modifier,
    uuid: String,
    onBackPressed: () -> Unit,
    onExit: () -> Unit,
    splashState: SplashVS
) {
    val viewModel: KeysVM = hiltViewModel()
    val vState = viewModel.state.collectAsStateWithLifecycle().value

    // Runs again each time splashState changes, so the view model always sees the latest splash
    // state.
    LaunchedEffect(splashState) {
        viewModel.processIntents(KeysIntent.UpdateState(splashState))
    }

    // Holds the key shown in the edit form and is passed down so the list can choose which key to
    // edit.
    val key = remember { mutableStateOf(KeyDto()) }
    // True shows the list and false shows EditKey; it is passed as isNotEdit so both child screens
    // can switch the view.
    val showListKeys = remember { mutableStateOf(true) }
    val lazyListState = rememberLazyListState()

    fun onSendCommand(command: CommandToDevice) {
        viewModel.processIntents(KeysIntent.OnSendCommand(command))
    }

    // Goes false after the first exit, so a navigateToScan that stays true cannot call onExit
    // again.
    val showScan = remember {
        mutableStateOf(true)
    }

    // Leave the screen only once when the device asks to go back to scanning
    LaunchedEffect(key1 = vState.navigateToScan) {
        if (vState.navigateToScan && showScan.value) {
            showScan.value = false
            onExit()
        }
    }

    // Configuration for this uuid starts only on ON_CREATE, and every other lifecycle event is
    // ignored.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                viewModel.processIntents(KeysIntent.OnStartConfiguration(uuid))
            }

            else -> Unit
        }
    }

    // Its onBackPress returns from the form to the list with a cleared key, and its onExit hands
    // the back press to the caller.
    CustomBackPressedHandler(
        key1 = showListKeys,
        onBackPress = {
            showListKeys.value = true
            key.value = KeyDto()
        },
        onExit = {
            onBackPressed()
        }
    )

    val context = LocalContext.current
    val toastMess = vState.toastMess
    // Keyed on both the flag and the message, so a new message shows even while showToast stays
    // true; ClearedToast then stops it from showing again.
    LaunchedEffect(
        key1 = vState.showToast,
        key2 = toastMess
    ) {
        if (vState.showToast && vState.toastMess.isNotEmpty()) {
            Toast.makeText(
                context,
                vState.toastMess.asString(context),
                Toast.LENGTH_SHORT
            ).show()
            viewModel.processIntents(KeysIntent.ClearedToast)
        }
    }

    val fileKeys = vState.fileKeys
    // Set by the list through sendingFile and used up by the fileKeys effect below.
    val needToExport = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Copies the exported keys file into the document picked by the user
    val createDoc = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CreateDocument("*/*")
    ) { uri: Uri? ->
        if (uri == null) {
            // A cancelled picker drops the prepared file without showing a toast.
            viewModel.processIntents(KeysIntent.ClearedFile)
            return@rememberLauncherForActivityResult
        }
        scope.launch {
            // A null file gives "no data", a finished write gives "saved", and any exception from
            // reading or opening the output gives "save error".
            val messId = try {
                when (fileKeys) {
                    null -> {
                        R.string.keys_no_data_to_save
                    }

                    else -> {
                        // Reading and writing the file run on the IO dispatcher so the main thread
                        // is not blocked.
                        withContext(Dispatchers.IO) {
                            val bytes = fileKeys.readBytes()
                            context.contentResolver.openOutputStream(uri)?.use {
                                it.write(bytes)
                            }
                        }
                        R.string.keys_file_saved
                    }
                }
            } catch (e: Exception) {
                R.string.keys_save_error
            }
            // The toast and ClearedFile are sent after every attempt, whether it worked or failed.
            viewModel.processIntents(KeysIntent.ShowToast(UiText.res(messId)))
            viewModel.processIntents(KeysIntent.ClearedFile)
        }
    }

    LaunchedEffect(key1 = fileKeys) {
        if (fileKeys != null && needToExport.value) {
            // Cleared before launching so a later state update with the same file does not open
            // the picker again.
            needToExport.value = false
            // For example, a deviceUUid of "A1" gives "keysA1.csv", and no device gives
            // "keys_.csv".
            val name = vState.device?.deviceUUid ?: "_"
            createDoc.launch("keys$name.csv")
        }
    }

    if (showListKeys.value) {
        KeysListScreen(
            modifier = modifier,
            state = vState,
            isNotEdit = showListKeys,
            keyEdit = key,
            onBackPressed = {
                if (showListKeys.value) {
                    onBackPressed()
                } else {
                    showListKeys.value = true
                    key.value = KeyDto()
                }
            },
            onProcessIntent = viewModel::processIntents,
            sendingFile = needToExport,
            listState = lazyListState,
        )
    } else {
        // Adding or changing a key sends the command and clears the form key without switching
        // views, while renaming keeps the current key.
        EditKey(
            modifier = modifier,
            isNotEdit = showListKeys,
            keyEdit = key.value,
            state = vState,
            onAddKey = {
                onSendCommand(CommandToDevice.AddKey(it, vState.device))
                key.value = KeyDto()
            },
            onChangeKey = {
                onSendCommand(CommandToDevice.ChangeKey(it, vState.device))
                key.value = KeyDto()
            },
            onRenameKey = {
                onSendCommand(CommandToDevice.RenameKey(it, vState.device))
            },
            onBackPressed = {
                key.value = KeyDto()
                showListKeys.value = true
            }
        )
    }
}
