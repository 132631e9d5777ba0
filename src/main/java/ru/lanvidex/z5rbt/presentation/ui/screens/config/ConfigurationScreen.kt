/*
 * Shows and edits the configuration of a connected access controller. ConfigurationScreen binds to
 * ConfigVM. It passes the splash connection state on to it and asks it to load the configuration
 * for uuid when the screen is created. It then copies each loaded ACConfigDto into a local
 * editable state and compares that copy with the loaded one to decide whether saving is possible.
 * The private Configuration composable renders the editable copy as dropdowns, a text field and a
 * checkbox, and stores each change as a new copy. Save sends a ChangeConfiguration command built
 * from that copy, and the screen calls onExit once when the view model sets navigateToScan.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.config

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.data.utils.extensional.filterFloatOneDecimal
import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogNoInternet
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.widget.CVBlockWithHeader
import ru.lanvidex.z5rbt.presentation.ui.widget.CVBoxDropDown
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CVCheckerWithHeader
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeaderWithIndication
import ru.lanvidex.z5rbt.presentation.ui.widget.CVInputTextWithHeader
import ru.lanvidex.z5rbt.presentation.ui.widget.ProgressScreen
import ru.lanvidex.z5rbt.presentation.utils.blurIf
import ru.lanvidex.z5rbt.presentation.utils.configAccessModes
import ru.lanvidex.z5rbt.presentation.utils.configLocks
import ru.lanvidex.z5rbt.presentation.utils.configReaders
import ru.lanvidex.z5rbt.presentation.utils.emptyDevice
import ru.lanvidex.z5rbt.presentation.utils.modeLockText
import ru.lanvidex.z5rbt.presentation.utils.modeWorkText
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

@ScreenPreviews
@Composable
fun PreviewConfigurationScreen() {
    val configurationRes = remember { mutableStateOf(ACConfigDto.getEmpty()) }
    Z5RBTTheme {
        // Preview state has a device with bleConnected and a working network, so neither blur nor
        // the no-internet dialog appears. Passing false for equalsConfig shows the Save button in
        // its active colors.
        Configuration(
            ConfigViewState.initial().copy(
                device = emptyDevice().copy(bleConnected = true),
                splashVS = SplashVS.initial().copy(network = true, broker = StatusConnectedDto.CONNECTED)
            ),
            configurationRes,
            false,
            {}, {}, {},
            Modifier
        )
    }
}

@Composable
fun ConfigurationScreen(
    modifier: Modifier = Modifier,
    splashState : SplashVS,
    uuid: String,
    onBackPressed: () -> Unit,
    onExit: () -> Unit,
) {
    // The view model comes from Hilt and is scoped to the nearest ViewModelStoreOwner, so it
    // outlives recompositions of this screen.
    val vm: ConfigVM = hiltViewModel()
    // Collection runs only while the lifecycle is at least STARTED, so state updates pause while
    // the screen is in the background.
    val state = vm.state.collectAsStateWithLifecycle()

    // Restarts each time splashState changes, pushing the new connection status into the view
    // model. The view model state exposes it as splashVS, which drives the header indication, the
    // blur and the no-internet dialog.
    LaunchedEffect(splashState) {
        vm.processIntents(ConfigIntent.UpdateState(splashState))
    }

    ComposableLifecycle { _, event ->
        when(event) {
            Lifecycle.Event.ON_CREATE -> {
                // The configuration load for uuid is requested only on ON_CREATE; all other
                // lifecycle events are ignored.
                vm.processIntents(ConfigIntent.OnInitConfig(uuid))
            }
            else -> {

            }
        }
    }

    // Local editable copy read and written by every input below. It is kept apart from the view
    // model's acConfigDto so the two can be compared to detect unsaved edits. It starts empty
    // until a loaded config arrives.
    val configurationRes = remember { mutableStateOf(ACConfigDto.getEmpty()) }

    // Keyed on the view model's config, so every new value replaces the local copy and discards
    // any edits in progress. A null config is skipped, and the copy keeps its previous value.
    LaunchedEffect(state.value.acConfigDto) {
        if ( state.value.acConfigDto != null)
            configurationRes.value = state.value.acConfigDto!!
    }

    // Recomputed on every recomposition, including after each edit. A false result enables Save
    // and switches the button to its active colors.
    val equalsConfig = configurationRes.value.equalsConfig(state.value.acConfigDto)


    // Survives recomposition, so onExit runs at most once while this screen stays composed, even
    // if navigateToScan later turns false and then true again.
    val exit = remember { mutableStateOf(false) }
    LaunchedEffect(state.value.navigateToScan) {
        if (state.value.navigateToScan && !exit.value) {
            exit.value = true
            onExit()
        }
    }

    // The form is composed only once a device is known. Before that, only the progress overlay can
    // appear.
    if (state.value.device != null)
        Configuration(
            state.value, configurationRes, equalsConfig,
            { vm.processIntents(ConfigIntent.DisconnectByDevice) },
            onBackPressed,
            {
                // configurationRes is read at click time, so the latest edits are sent. If the
                // device has become null by then, no command is sent.
                state.value.device?.let { vm.processIntents(ConfigIntent.OnSendCommand(CommandToDevice.ChangeConfiguration(configurationRes.value, it))) }
            },
            modifier
        )

    // Shown whenever showProgress is set, independent of the device. It is emitted after the form,
    // while the form itself is blurred.
    if (state.value.showProgress)
        ProgressScreen(
            modifier.fillMaxSize(),
            stringResource(R.string.config_updating_data)
        )

}

@Composable
private fun Configuration(
    state: ConfigViewState,
    configurationRes: MutableState<ACConfigDto>,
    equalsConfig: Boolean,
    onDisconnect: () -> Unit,
    onBackPressed: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier
) {
    // The controller can be null, which is why every hide call below uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Blurs the whole form while progress runs or the network is down, so the overlay or dialog
    // stands out. A click without ripple anywhere outside the inputs hides the keyboard.
    Box(
        modifier
            .fillMaxSize()
            .background(brushBackground)
            .blurIf(state.showProgress || !state.splashVS.network)
            // tapping outside the inputs hides the keyboard
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { keyboardController?.hide() },
    ) {

        if (!state.splashVS.network)
            // The dialog's action is onDisconnect, which ConfigurationScreen maps to a
            // DisconnectByDevice intent.
            DialogNoInternet(onDisconnect)

        Column(Modifier.align(Alignment.TopStart)) {
            // bluetoothEnabled becomes null if the state has no device.
            CVHeaderWithIndication(
                headerText = stringResource(R.string.device_configuration),
                onBackClick = onBackPressed,
                splashState = state.splashVS,
                bluetoothEnabled = state.device?.bleConnected
            )
            Column(
                Modifier.padding(
                    start = dimensionResource(R.dimen._5gkdp),
                    end = dimensionResource(R.dimen._5gkdp)
                )
            ) {
                //mode work
                CVBlockWithHeader(
                    Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                    headerText = stringResource(R.string.config_mode_work)
                ) {
                    // A null modeWork is passed as index -1. Choosing an item replaces the whole
                    // config through copy, which triggers recomposition and a fresh equalsConfig
                    // check. While jumperMode is set, the dropdown is locked and shows
                    // modeWorkText instead of the list.
                    CVBoxDropDown(
                        Modifier.padding(top = dimensionResource(R.dimen._3gkdp)),
                        index = configurationRes.value.modeWork ?: -1,
                        listDropDown = configAccessModes(),
                        onChoose = {
                            configurationRes.value = configurationRes.value.copy(modeWork = it)
                        },
                        locked = configurationRes.value.jumperMode,
                        lockedValue = configurationRes.value.modeWorkText()
                    )
                }
                //lock type
                CVBlockWithHeader(
                    Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                    headerText = stringResource(R.string.config_lock_type)
                ) {
                    // Works like the mode dropdown above, with jumperLock deciding the lock and
                    // modeLockText supplying the text shown while locked.
                    CVBoxDropDown(
                        Modifier.padding(top = dimensionResource(R.dimen._3gkdp)),
                        index = configurationRes.value.modeLock ?: -1,
                        listDropDown = configLocks(),
                        onChoose = {
                            configurationRes.value = configurationRes.value.copy(modeLock = it)
                        },
                        locked = configurationRes.value.jumperLock,
                        lockedValue = configurationRes.value.modeLockText()
                    )
                }
                //reader mode
                CVBlockWithHeader(
                    Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                    headerText = stringResource(R.string.config_reader_mode)
                ) {
                    // Unlike the two dropdowns above, the reader mode is never passed a lock, so
                    // it stays editable.
                    CVBoxDropDown(
                        Modifier.padding(top = dimensionResource(R.dimen._3gkdp)),
                        index = configurationRes.value.modeReader ?: -1,
                        listDropDown = configReaders(),
                        onChoose = {
                            configurationRes.value = configurationRes.value.copy(modeReader = it)
                        }
                    )
                }
                //open time
                CVBlockWithHeader(
                    Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                    headerText = stringResource(R.string.config_open_time)
                ) {
                    // A null openTime is shown as an empty field.
                    val value = configurationRes.value.openTime ?: ""
                    val hint = stringResource(R.string.config_open_time_hint)
                    CVInputTextWithHeader(
                        Modifier.padding(top = dimensionResource(R.dimen._3gkdp)),
                        value, hint,
                        {
                            // Each keystroke goes through filterFloatOneDecimal before it is
                            // stored, so the field shows only the text the filter keeps.
                            configurationRes.value =
                                configurationRes.value.copy(openTime = it.filterFloatOneDecimal())
                        },
                        { keyboardController?.hide() },
                        ImeAction.Done
                    )
                }
                //sound
                CVBlockWithHeader(
                    headerText = stringResource(R.string.config_sound)
                ) {
                    // A null sound value is shown unchecked, and toggling the box stores an
                    // explicit true or false.
                    val sound = configurationRes.value.sound ?: false
                    CVCheckerWithHeader(
                        Modifier.padding(top = dimensionResource(R.dimen._3gkdp)),
                        checked = sound,
                        onCheckedChange = {
                            configurationRes.value = configurationRes.value.copy(sound = it)
                        },
                        text = stringResource(R.string.config_sound_hint)
                    )
                }
            }


        }
        // The button stays clickable even when nothing has changed; only its colors signal whether
        // there is anything to save.
        CVButton(
            Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen._8gkdp),
                    end = dimensionResource(R.dimen._8gkdp),
                    bottom = dimensionResource(R.dimen._20gkdp)
                ),
            {
                // The click does nothing while the edited copy equals the loaded config, which
                // prevents sending an unchanged configuration.
                if (!equalsConfig) onSave()
            },
            stringResource(R.string.common_save),
            color = if (equalsConfig)
                MaterialTheme.colorScheme.onSurfaceVariant
            else
                MaterialTheme.colorScheme.primary,

            textColor = if (equalsConfig)
                Color.Black
            else
                Color.White
        )
    }
}
