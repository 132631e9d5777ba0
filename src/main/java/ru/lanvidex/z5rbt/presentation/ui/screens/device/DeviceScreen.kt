/*
 * Shows one device's screen, driven by the state flow of a Hilt view model that receives every
 * user action as a DeviceInfoIntent through processIntents. On first creation with no device in
 * state it connects by uuid. Side effects follow state flags: a toast that is then cleared, a
 * single back navigation when navigateToScan is set, and one configuration read once the device
 * reports a connection. DeviceInfo owns the dialogs and the back handling, then passes callbacks
 * into DeviceNoneScreen, which draws the header, menu, update banner, info card, navigation and
 * progress overlay.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.device

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.functions.CustomBackPressedHandler
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogDisconnectDevice
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogInput
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogMess
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogNoInternet
import ru.lanvidex.z5rbt.presentation.ui.menu.MenuDevice
import ru.lanvidex.z5rbt.presentation.ui.screens.device.components.DeviceInfoCard
import ru.lanvidex.z5rbt.presentation.ui.screens.device.components.DeviceNavigation
import ru.lanvidex.z5rbt.presentation.ui.screens.device.components.DeviceUpdateBanner
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeaderWithIndication
import ru.lanvidex.z5rbt.presentation.ui.widget.ProgressScreen
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.utils.blurIf
import ru.lanvidex.z5rbt.presentation.utils.isNotEmpty
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

/**
 * Preview wraps only an empty Column in the theme, so it shows none of the device UI.
 */
@ScreenPreviews
@Composable
fun PreviewDeviceNoneScreen() {
    Z5RBTTheme {
        Column { }
    }
}

@Composable
fun DeviceInfo(
    modifier: Modifier = Modifier,
    uuid: String,
    onBackPressed: () -> Unit,
    navigateTo: (deviceDto: DeviceDto, destination: String) -> Unit,
    splashState: SplashVS
) {
    val vm: DeviceInfoVM = hiltViewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED; the
    // callbacks below read state.value when they run, so they see the newest state.
    val state = vm.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Each new splashState is passed to the view model, which puts it in state.splashVS; the blur
    // and the no-internet dialog below read that copy.
    LaunchedEffect(key1 = splashState) {
        vm.processIntents(DeviceInfoIntent.UpdateState(splashState))
    }
    // Connect is sent only on ON_CREATE and only while state holds no device, so a device already
    // in state is not connected again.
    ComposableLifecycle { _, event ->
        if (event == Lifecycle.Event.ON_CREATE && state.value.device == null) {
            vm.processIntents(DeviceInfoIntent.Connect(uuid))
        }
    }

    // Keyed on the flag and the message, so a change in either can show a toast; ClearedToast is
    // sent after each toast is shown.
    LaunchedEffect(key1 = state.value.showToast, key2 = state.value.toastMess) {
        if (state.value.showToast && state.value.toastMess.isNotEmpty()) {
            Toast.makeText(context, state.value.toastMess.asString(context), Toast.LENGTH_SHORT).show()
            vm.processIntents(DeviceInfoIntent.ClearedToast)
        }
    }


    // Holds onBackPressed to one call for this composition, even if navigateToScan turns false and
    // then true again.
    val backAllState = remember { mutableStateOf(true) }
    LaunchedEffect(key1 = state.value.navigateToScan) {
        if (state.value.navigateToScan && backAllState.value) {
            backAllState.value = false
            onBackPressed.invoke()
        }
    }

    // remember(vm) keeps one lambda across recompositions, so the effect below calls a stable
    // function.
    val sendCommand = remember(vm) { { command: CommandToDevice ->
       vm.processIntents(DeviceInfoIntent.OnSendCommand(command))
    } }
    // The key is the State holder, not its value, so the lambda stays the same but reads
    // state.value.device when clicked and disconnects the current device.
    val disconnectAction: () -> Unit = remember(vm, state) {
        { vm.processIntents(DeviceInfoIntent.Disconnect(state.value.device)) }
    }

    // Shared with the back handler and the header: setting it to true opens the disconnect dialog.
    val disconnectDialogState = remember { mutableStateOf(false) }
    // Never reset, so the configuration read below happens once per composition.
    val configRequestedState = remember { mutableStateOf(false) }

    CustomBackPressedHandler(
        disconnectDialogState,
        { disconnectDialogState.value = true },
        { onBackPressed.invoke() }
    )

    // авто-запрос конфигурации после появления связи
    val connected = state.value.device?.isDeviceConnected() == true
    // Runs each time connected changes. Because the flag is set before sending, connected going
    // false, true, false, true sends only one ReadConfiguration.
    LaunchedEffect(key1 = connected) {
        val device = state.value.device
        if (connected && device != null && !configRequestedState.value) {
            configRequestedState.value = true
            sendCommand(CommandToDevice.ReadConfiguration(device))
        }
    }
    if (disconnectDialogState.value) {
        // Confirm closes the dialog first, then disconnects through disconnectAction.
        DialogDisconnectDevice(
            onConfirm = {
                disconnectDialogState.value = false
                disconnectAction.invoke()
            },
            onDismiss = { disconnectDialogState.value = false },
            deviceDto = state.value.device
        )
    }
    // Both buttons send CloseDialogLinked, and showDismiss is false, so the dialog shows a single
    // button.
    if (state.value.showDialogLinked) {
        val headerText = stringResource(id = R.string.dialog_header_linked)
        val standardMessage = stringResource(id = R.string.dialog_linked_mess)

        DialogMess(
            onDismiss = { vm.processIntents(DeviceInfoIntent.CloseDialogLinked) },
            onConfirm = { vm.processIntents(DeviceInfoIntent.CloseDialogLinked) },
            headerText = headerText,
            mess = standardMessage,
            showDismiss = false
        )
    }
    // While splashVS is not available the whole content is blurred, and the dialog's only action
    // disconnects the current device.
    Box(
        modifier = modifier
            .fillMaxSize()
            .blurIf(state.value.splashVS.isNotAvailable())
    ) {
        if (state.value.splashVS.isNotAvailable()) {
            DialogNoInternet {
                vm.processIntents(DeviceInfoIntent.Disconnect(state.value.device))
            }
        }
        // onNavigate does nothing while device is null. onRename passes deviceUUid, which may be
        // null, to the view model.
        DeviceNoneScreen(
            state = state.value,
            onNavigate = { destination: String ->
                state.value.device?.let { navigateTo(it, destination)}
                         },
            onHeaderClick = { disconnectDialogState.value = true },
            onRename = { newName ->
                vm.processIntents(DeviceInfoIntent.RenameDevice(state.value.device?.deviceUUid, newName)) },
            onDisconnect = disconnectAction,
        )
    }
}

//region NONE
@Composable
private fun DeviceNoneScreen(
    state: DeviceInfoViewState,
    onNavigate: (String) -> Unit,
    onHeaderClick: () -> Unit,
    onRename: (String) -> Unit,
    onDisconnect: () -> Unit
) {
    // Local UI state: menu tracks the dropdown and dialogRename tracks the rename dialog; the menu
    // item switches from one to the other.
    val menu = remember { mutableStateOf(false) }
    val dialogRename = remember { mutableStateOf(false) }
    val device = state.device


    if (dialogRename.value) {
        // Pre-filled with the current name, or with the not-specified text when the name is null.
        DialogInput(
            onDismiss = { dialogRename.value = false },
            onConfirm = { name ->
                onRename(name)
                dialogRename.value = false
            },
            headerText = stringResource(id = R.string.dialog_rename),
            initialText = device?.name ?: stringResource(id = R.string.common_not_specified),
            hint = stringResource(id = R.string.dialog_device_name)
        )
    }

    // With no device, only the rename dialog and the progress overlay can show.
    if (device != null) {
        Box(
            modifier = Modifier.fillMaxSize()
                .blurIf(menu.value || state.showProgress)
                .background(brush = brushBackground)
        ) {
            Column(modifier = Modifier
                .align(alignment = Alignment.TopStart)
                .fillMaxSize()) {
                // The title is the name if it is non-empty and the model if the name is an empty
                // string. A null name gives the not-specified text even when a model is set.
                CVHeaderWithIndication(
                    headerText = device.name?.ifEmpty { device.model } ?: stringResource(id = R.string.common_not_specified),
                    showMenu = menu,
                    onBackClick = onHeaderClick,
                    splashState = state.splashVS,
                    bluetoothEnabled = device.bleConnected
                )

                if (menu.value) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = dimensionResource(id = R.dimen._8gkdp))
                    ) {
                        // Drawn only while menu is true. A dismiss sets menu to false, which also
                        // removes the blur.
                        DropdownMenu(
                            modifier = Modifier.background(color = MaterialTheme.colorScheme.background),
                            offset = DpOffset(x = -10.dp, y = 0.dp),
                            expanded = menu.value,
                            onDismissRequest = { menu.value = false }
                        ) {
                            MenuDevice(
                                onClickListener = {
                                    menu.value = false
                                    dialogRename.value = true
                                }
                            )
                        }
                    }
                }
                // The banner's only action navigates to UPDATE_ROUTE through onNavigate, which is
                // a no-op without a device.
                if (device.hasUpdate) {
                    DeviceUpdateBanner(
                        onUpdate = { onNavigate(Destinations.UPDATE_ROUTE.route) }
                    ) }
                DeviceInfoCard(device = device, acConfigDto = state.acConfigDto)
                DeviceNavigation(isBootloader = device.isBootloader, navigateTo = onNavigate)
            }
        }
    }

    // Drawn after the content, so it sits on top of the blurred screen; its action disconnects
    // through the shared disconnectAction.
    if (state.showProgress) {
        ProgressScreen(
            modifier = Modifier.fillMaxSize(),
            info = state.progressMess.asString(),
        ) { onDisconnect.invoke() }
    }
}
