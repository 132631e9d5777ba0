/*
 * Shows a device's diagnostic readings (jumper mode, supply voltage, lock current, board current,
 * door sensor and exit button) as rows in one card. DiagnosticScreen gets a Hilt view model,
 * collects its state with lifecycle awareness, and sends intents for splash-state changes, for
 * starting diagnostics and for disconnecting. It also reacts to state flags: navigateToScan leads
 * to the onExit callback, and showToast makes it show a toast and send ClearedToast. The stateless
 * Diagnostic only renders the state it is given, which lets the preview feed it fixed values
 * without a view model.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.domain.entity.DiagnosticDeviceDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.functions.CustomBackPressedHandler
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogNoInternet
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.theme.red
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeaderWithIndication
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.OneField
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.utils.blurIf
import ru.lanvidex.z5rbt.presentation.utils.formatAmperage
import ru.lanvidex.z5rbt.presentation.utils.formatVoltage
import ru.lanvidex.z5rbt.presentation.utils.isNotEmpty
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

/**
 * Fixed sample data: jumper 2 maps to the erase text through getMessageJumper, stateDoor false
 * shows closed in green, and stateExit true shows open in red.
 */
@ScreenPreviews
@Composable
fun PreviewDiagnostic() {
    Z5RBTTheme {
        Diagnostic(
            state = DiagnosticViewState.initial().copy(
                splashVS = SplashVS.defaultConnected(),
                diagnostic = DiagnosticDeviceDto(
                    u = 7979,
                    aLock = 7810,
                    aBoard = 7810,
                    stateDoor = false,
                    stateExit = true,
                    jumper = 2,
                )
            ),
            onBackPressed = {},
            onDisconnect = {}
        )
    }
}

@Composable
fun DiagnosticScreen(
    modifier: Modifier = Modifier,
    splashState: SplashVS,
    uuid: String,
    onBackPressed: () -> Unit,
    onExit: () -> Unit
) {
    val vm: DiagnosticsVM = hiltViewModel()
    val state = vm.state.collectAsStateWithLifecycle().value
    val context = LocalContext.current
    // Keyed on splashState, so every new splash state from the parent is sent again as
    // UpdateState.
    LaunchedEffect(splashState) {
        vm.processIntents(DiagnosticsIntent.UpdateState(splashState))
    }
    // Remembered only while this composable stays in composition, so it is reset when the screen
    // is recreated.
    val fromScan = remember { mutableStateOf(true) }
    LaunchedEffect(state.navigateToScan) {
        // The effect reruns only when navigateToScan changes, and the flag stops a second onExit
        // if that value later turns true again.
        if (state.navigateToScan && fromScan.value) {
            fromScan.value = false
            onExit()
        }
    }
    // Only ON_CREATE is handled. Every other lifecycle event is ignored.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // The view model can outlive a recreated composable. Skipping the start when a
                // device is already held avoids starting diagnostics a second time for the same
                // uuid.
                if (state.device == null)
                    vm.processIntents(DiagnosticsIntent.OnStartDiagnostic(uuid))
            }

            else -> {}
        }

    }
    // The effect reruns only when showToast or toastMess changes. After showing the toast it sends
    // ClearedToast, so the view model can reset these fields.
    LaunchedEffect(state.showToast, state.toastMess) {
        if (state.showToast && state.toastMess.isNotEmpty()) {
            Toast.makeText(context, state.toastMess.asString(context), Toast.LENGTH_SHORT).show()
            vm.processIntents(DiagnosticsIntent.ClearedToast)
        }
    }
    val handleBack = remember { mutableStateOf(true) }
    // A system back press ends up in the same onBackPressed callback as the header's back button.
    CustomBackPressedHandler(
        key1 = handleBack,
        onBackPress = { handleBack.value = true },
        onExit = { onBackPressed() }
    )
    // DisconnectByDevice is wired only to the no-internet dialog's confirm action.
    Diagnostic(
        state = state,
        onBackPressed = onBackPressed,
        onDisconnect = { vm.processIntents(DiagnosticsIntent.DisconnectByDevice) }
    )
}

@Composable
internal fun Diagnostic(
    modifier: Modifier = Modifier,
    state: DiagnosticViewState,
    onBackPressed: () -> Unit,
    onDisconnect: () -> Unit
) {
    // The value can be null before readings arrive. The voltage and current rows then show
    // whatever the format helpers return for null, and door and exit fall back to closed in green,
    // because null == true is false.
    val deviceDiagnostic = state.diagnostic
    // The whole column, including the dialog, is blurred while progress is shown or the splash
    // state reports the service as unavailable.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(brush = brushBackground)
            .blurIf(
                state.showProgress || state.splashVS.isNotAvailable()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // No Internet
        if (state.splashVS.isNotAvailable())
            // Confirming the dialog disconnects instead of just dismissing it.
            DialogNoInternet(onConfirm = { onDisconnect() })

        // Header
        CVHeaderWithIndication(
            headerText = stringResource(id = R.string.diagnostic_title),
            onBackClick = { onBackPressed() },
            splashState = state.splashVS,
            bluetoothEnabled = state.device?.bleConnected
        )

        // Every reading sits in one card under the header, with each row followed by a divider
        // except the last.
        CvItemBlockCard(
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen._3gkdp)),
        ) {
            Column(modifier = Modifier.padding(all = dimensionResource(id = R.dimen._4gkdp))) {
                // Jumper
                if (deviceDiagnostic?.jumper != null) {
                    // This row appears only when jumper is not null. Its text may need up to three
                    // lines, where the other rows use one.
                    DiagnosticField(
                        label = "Jumper",
                        value = stringResource(getMessageJumper(deviceDiagnostic?.jumper)),
                        maxLines = 3,
                    )
                    DiagnosticDivider()
                }
                // Напряжение
                DiagnosticField(
                    label = stringResource(id = R.string.diagnostic_power),
                    value = deviceDiagnostic?.u.formatVoltage(),
                )
                DiagnosticDivider()
                // Ток с замка
                DiagnosticField(
                    label = stringResource(id = R.string.diagnostic_lock_current),
                    value = deviceDiagnostic?.aLock.formatAmperage(),
                )
                DiagnosticDivider()
                // Ток со всей платы
                DiagnosticField(
                    label = stringResource(id = R.string.diagnostic_board_current),
                    value = deviceDiagnostic?.aBoard.formatAmperage(),
                )
                DiagnosticDivider()
                // Состояние двери
                DiagnosticField(
                    label = stringResource(id = R.string.diagnostic_door_sensor),
                    value = stringResource(
                        id = if (deviceDiagnostic?.stateDoor == true)
                            R.string.diagnostic_open
                        else R.string.diagnostic_closed
                    ),
                    textColor = if (deviceDiagnostic?.stateDoor == true)
                        red
                    else green,
                )
                // The exit button uses the same mapping as the door sensor: true reads as open in
                // red, and false or null reads as closed in green.
                DiagnosticDivider()
                // Кнопка выхода
                DiagnosticField(
                    label = stringResource(id = R.string.diagnostic_exit_button),
                    value = stringResource(
                        id = if (deviceDiagnostic?.stateExit == true)
                            R.string.diagnostic_open
                        else R.string.diagnostic_closed
                    ),
                    textColor = if (deviceDiagnostic?.stateExit == true)
                        red
                    else green,
                )
            }
        }
    }
}

/**
 * Wraps OneField so every row shares the label colour, a 0.5 label-to-value split and the same
 * padding. Only the value colour and maxLines change per row.
 */
@Composable
private fun DiagnosticField(
    label: String,
    value: String,
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    maxLines: Int = 1,
) {
    OneField(
        label = label,
        value = value,
        labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
        valueColor = textColor,
        fractionsStack = 0.5f,
        maxLines = maxLines,
        paddingRes = R.dimen._4gkdp,
    )
}

/**
 * Draws a 1 dp line in the outline-variant colour at 20% alpha, inset at the end only.
 */
@Composable
private fun DiagnosticDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(end = dimensionResource(id = R.dimen._5gkdp)),
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.2f)
    )
}

/**
 * Turns the jumper code into a string resource id. For example, 4 gives
 * diagnostic_jumper_electromagnetic. Null and any value outside 1 to 5 fall to
 * diagnostic_jumper_none, so the row always has text once it is shown.
 */
private fun getMessageJumper(jm: Int?): Int = when(jm) {
    1 -> R.string.diagnostic_jumper_electromechanical
    2 -> R.string.diagnostic_jumper_erase
    3 -> R.string.diagnostic_jumper_add
    4 -> R.string.diagnostic_jumper_electromagnetic
    5 -> R.string.diagnostic_jumper_trigger
    else -> R.string.diagnostic_jumper_none
}
