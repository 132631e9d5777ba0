/*
 * Draws the keys screen header and, while the caller-owned showMenu flag is true, a dropdown of
 * key actions under it. The header receives showMenu to change it, dismissing the menu sets it to
 * false, and the save action sets sendingFile to true before sending its intent. Write and read
 * build device commands from state.device and send them up through onProcessIntent. Load and clear
 * go straight to the caller's callbacks.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.menu.MenuKeys
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysIntent
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysVS
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeaderWithIndication

@Composable
fun KeysHeader(
    state: KeysVS,
    showMenu: MutableState<Boolean>,
    sendingFile: MutableState<Boolean>,
    onBackPressed: () -> Unit,
    onLoadFile: () -> Unit,
    onClearDb: () -> Unit,
    onProcessIntent: (KeysIntent) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // bluetoothEnabled is null when state.device is null, because of the safe call.
        CVHeaderWithIndication(
            headerText = stringResource(R.string.device_keys),
            showMenu = showMenu,
            splashState = state.splashVS,
            onBackClick = onBackPressed,
            bluetoothEnabled = state.device?.bleConnected
        )
        // The menu subtree is composed only while showMenu is true, so expanded below is always
        // true when it is read.
        if (showMenu.value) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = dimensionResource(R.dimen._8gkdp))
            ) {
                // Dismissing sets the shared flag to false, which removes this whole Box on the
                // next recomposition.
                DropdownMenu(
                    expanded = showMenu.value,
                    onDismissRequest = { showMenu.value = false },
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surfaceContainer)
                        .wrapContentWidth(),
                    offset = DpOffset(x = (-10).dp, y = 0.dp)
                ) {
                    // onWrite and onRead capture state.device from the current composition, which
                    // may be null. onSaveToFile sets sendingFile to true before it sends
                    // SaveKeysToFile.
                    MenuKeys(
                        showMenu = showMenu,
                        onLoadFile = onLoadFile,
                        onWrite = {
                            onProcessIntent(
                                KeysIntent.OnSendCommand(CommandToDevice.WriteDbKeys(state.device))
                            )
                        },
                        onRead = {
                            onProcessIntent(
                                KeysIntent.OnSendCommand(CommandToDevice.ReadKeys(state.device))
                            )
                        },
                        onDell = onClearDb,
                        onSaveToFile = {
                            sendingFile.value = true
                            onProcessIntent(
                                KeysIntent.SaveKeysToFile
                            )
                        }
                    )
                }
            }
        }
    }
}
