/*
 * Drives a device firmware update screen. It turns the update view model's state into UI and turns
 * user actions into update intents. The entry composable forwards the uuid and splash state, and
 * shows toasts. It navigates back when the state asks for it. When the device is not in its
 * bootloader, a confirm dialog sends a mode change, and an effect keyed on the device later sends
 * the firmware command. UpdateContent only renders the given state and reports clicks through its
 * callbacks.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.functions.CustomBackPressedHandler
import ru.lanvidex.z5rbt.presentation.functions.KeepScreenOn
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogMess
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogNoInternet
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogStopUpdate
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.ui.screens.update.components.BottomActions
import ru.lanvidex.z5rbt.presentation.ui.screens.update.components.FinishOverlay
import ru.lanvidex.z5rbt.presentation.ui.screens.update.components.UpdateInfoSection
import ru.lanvidex.z5rbt.presentation.ui.screens.update.components.UpdateMenu
import ru.lanvidex.z5rbt.presentation.ui.screens.update.components.UpdatingSection
import ru.lanvidex.z5rbt.presentation.ui.screens.update.components.getStage
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeaderWithIndication
import ru.lanvidex.z5rbt.presentation.ui.widget.ProgressScreen
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.utils.blurIf
import ru.lanvidex.z5rbt.presentation.utils.isNotEmpty

@Composable
fun UpdateScreen(
    modifier: Modifier = Modifier,
    onBackPressed: (Boolean) -> Unit,
    uuid: String,
    splashState: SplashVS,
) {
    val vm: UpdateVM = hiltViewModel()
    // The State object itself is kept, not its value, so that callbacks and sendUpdateCommand read
    // the latest state when they run rather than a snapshot from an earlier composition.
    val viewState = vm.state.collectAsStateWithLifecycle()
    // Effects launched once (such as the navigateToScan one) call through this, so they always
    // invoke the newest onBackPressed passed by the caller.
    val onBackPressedUpdate by rememberUpdatedState(newValue = onBackPressed)

    // True between ON_START and ON_STOP; the custom back handler below is only composed while it
    // is true.
    val isResume = remember { mutableStateOf(false) }

    // The two dialog flags use rememberSaveable, so an open dialog survives recreation, while the
    // flags below use remember and reset to false.
    val showStopDialog = rememberSaveable { mutableStateOf(false) }
    val showMessDialog = rememberSaveable { mutableStateOf(false) }

    // флаг: МФ в режиме обновления
    val modeUpdate = remember { mutableStateOf(false) }

    // updateFmwStarted ensures UpdateFmw is sent by the device effect at most once;
    // hasNavigatedBack ensures onBackPressed(true) fires once.
    val updateFmwStarted = remember { mutableStateOf(false) }
    val hasNavigatedBack = remember { mutableStateOf(false) }
    val allowCustomBack = remember { mutableStateOf(true) }

    // Runs after every successful composition, so allowCustomBack is false exactly while an update
    // is running; it is passed to CustomBackPressedHandler as key1.
    SideEffect {
        allowCustomBack.value = !viewState.value.startUpdating
    }

    KeepScreenOn()

    // Re-sends the splash state to the view model whenever it changes.
    LaunchedEffect(splashState) {
        vm.processIntents(UpdateIntent.UpdateState(splashState))
    }

    LaunchedEffect(viewState.value.navigateToScan) {
        // The effect restarts whenever the flag changes, and the guard keeps a second
        // false-to-true change from navigating back again.
        if (viewState.value.navigateToScan && !hasNavigatedBack.value) {
            hasNavigatedBack.value = true
            onBackPressedUpdate(true)
        }
    }
    val ctx = LocalContext.current
    // Keyed on both the flag and the message, so a new message re-runs the effect; ClearedToast is
    // sent right after showing it.
    LaunchedEffect(viewState.value.showToast, viewState.value.toastMess) {
        if (viewState.value.showToast && viewState.value.toastMess.isNotEmpty()) {
            Toast.makeText(ctx, viewState.value.toastMess.asString(ctx), Toast.LENGTH_SHORT).show()
            vm.processIntents(UpdateIntent.ClearedToast)
        }
    }

    ComposableLifecycle { _, event ->

        when (event) {
            // Only ON_CREATE starts the view model's work, with the uuid received by the screen.
            Lifecycle.Event.ON_CREATE -> vm.processIntents(UpdateIntent.OnInitUpdate(uuid))
            Lifecycle.Event.ON_START -> {
                isResume.value = true
            }
            Lifecycle.Event.ON_STOP -> {
                isResume.value = false
            }
            else -> {}
        }
    }

    // Sends UpdateFmw at most once, and only after the mode-change dialog was confirmed and the
    // device is back in its bootloader, BLE connected and subscribed. Keying on device re-runs this check
    // whenever the device state changes. updateFmwStarted stops later device updates from sending
    // the command again.
    LaunchedEffect(viewState.value.device) {
        val device = viewState.value.device ?: return@LaunchedEffect
        val alreadyStarted = updateFmwStarted.value

        // Example: the confirm dialog set modeUpdate; the device first reports isBootloader=false
        // (skip), then true with bleConnected and deviceSubscribe true, so UpdateFmw is sent and
        // later device changes are ignored.
        if (modeUpdate.value && !alreadyStarted && device.isBootloader && device.bleConnected && device.deviceSubscribe) {
            updateFmwStarted.value = true
            sendUpdateCommand(vm, viewState)
        }
    }
    // Outside the started state no custom handler is composed.
    if (isResume.value) {
        CustomBackPressedHandler(
            key1 = allowCustomBack,
            onBackPress = { showStopDialog.value = true },
            onExit = { onBackPressedUpdate(false) }
        )
    }

    val pickFileLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri != null) {
            val uriStr = uri.toString()
            vm.processIntents(UpdateIntent.OnChooseFile(uriStr))
        }
    }

    // Branch order matters: while updating, the button only offers to stop; without downloaded
    // data it starts a download; with data it either updates directly from the bootloader or first
    // asks to switch modes.
    val onActionClick = {
        when {
            viewState.value.startUpdating -> {
                showStopDialog.value = true
            }

            viewState.value.dataUpdateDeviceDto == null -> {
                vm.processIntents(UpdateIntent.StartDownload)
            }

            else -> {
                if (viewState.value.device?.isBootloader == true) {
                    sendUpdateCommand(vm, viewState)
                } else {
                    showMessDialog.value = true
                }
            }
        }
    }


    UpdateContent(
        modifier = modifier,
        vs = viewState.value,
        onDisconnect = {
            vm.processIntents(UpdateIntent.DisconnectByDevice)
        },
        onBackPressed = onBackPressed,
        onAction = onActionClick,
        onMenuAction = {
            pickFileLauncher.launch(arrayOf("*/*"))
        }
    )

    if (showStopDialog.value) {
        // Confirming sends ResetFmw for whatever device the state holds at that moment.
        DialogStopUpdate(
            onConfirm = {
                showStopDialog.value = false
                vm.processIntents(
                    UpdateIntent.OnSendCommand(
                        CommandToDevice.ResetFmw(viewState.value.device)
                    )
                )
            },
            onDismiss = { showStopDialog.value = false }
        )
    }
    if (showMessDialog.value) {
        // modeUpdate is set before ChangeModeFm is sent, so the device effect is armed when the
        // device reappears in its bootloader.
        DialogMess(
            onConfirm = {
                showMessDialog.value = false
                modeUpdate.value = true
                vm.processIntents(
                    UpdateIntent.OnSendCommand(
                        CommandToDevice.ChangeModeFm(viewState.value.device)
                    )
                )
            },
            onDismiss = { showMessDialog.value = false },
            headerText = stringResource(R.string.update_start_header),
            mess = stringResource(R.string.update_start_mess)
        )
    }
}

@Composable
private fun UpdateContent(
    modifier: Modifier = Modifier,
    vs: UpdateVS,
    onDisconnect: () -> Unit,
    onBackPressed: (Boolean) -> Unit,
    onAction: () -> Unit,
    onMenuAction: () -> Unit
) {
    // When the splash state reports not available, the no-internet dialog is shown, and confirming
    // it sends DisconnectByDevice.
    val isNotInternet = vs.splashVS.isNotAvailable()
    val blurMenu = remember { mutableStateOf(false) }
    if (isNotInternet) {
        DialogNoInternet(onConfirm = onDisconnect)
    }
    // The outer blur covers progress, an open menu and the no-internet case; the inner Box blurs
    // only on finish, so FinishOverlay, drawn outside it, stays sharp.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(brushBackground)
            .blurIf(vs.showProgress || blurMenu.value || isNotInternet)
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .blurIf(vs.finishUpdate)) {
            Column(
                modifier = Modifier.align(Alignment.TopStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CVHeaderWithIndication(
                    headerText = stringResource(R.string.device_update),
                    splashState = vs.splashVS,
                    bluetoothEnabled = vs.device?.bleConnected,
                    onBackClick = {
                        when {
                            // Back in the header is ignored while an update runs.
                            vs.startUpdating -> return@CVHeaderWithIndication
                            else -> onBackPressed(false)
                        }
                    },
                    showMenu = blurMenu
                )

                // blurMenu is shared with the header's showMenu, so opening the menu also blurs
                // the outer Box.
                UpdateMenu(blurMenu) { onMenuAction() }
                if (vs.startUpdating) {
                    UpdatingSection(vs.percentUpdate)
                } else {
                    UpdateInfoSection(vs)
                }
            }
            // The button can start an update once either update info or downloaded update data is
            // present.
            BottomActions(
                modifier = Modifier.align(Alignment.BottomStart),
                stage = getStage(vs),
                canStartUpdate = vs.updateInfoDto != null || vs.dataUpdateDeviceDto != null,
                onRunUpdate = onAction
            )
        }

        if (vs.finishUpdate) {
            FinishOverlay()
        }
    }

    // Drawn after and outside the blurred Box, so the progress screen itself is not blurred.
    if (vs.showProgress) {
        ProgressScreen(
            modifier = Modifier.fillMaxSize(),
            info = vs.progressMess.asString()
        )
    }
}


@Preview
@Composable
private fun PreviewUpdate() {
    Z5RBTTheme(true) {

    }
}

private fun sendUpdateCommand(
    vm: UpdateVM,
    viewState: State<UpdateVS>
) {
    // Reads the state at call time and silently does nothing if the update data or the device is
    // still null.
    val update = viewState.value.dataUpdateDeviceDto ?: return
    val device = viewState.value.device ?: return
    vm.processIntents(
        UpdateIntent.OnSendCommand(CommandToDevice.UpdateFmw(update, device))
    )
}
