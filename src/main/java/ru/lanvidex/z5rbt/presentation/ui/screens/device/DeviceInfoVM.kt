/*
 * Drives a device-detail screen by turning screen intents into changes of one StateFlow of
 * DeviceInfoViewState. A Connect intent looks up the device by UUID, hands any pending protocol
 * item to the clear use case, starts two collectors tied to the device's mac and asks for a
 * connection if the device is not connected. One collector merges the device list with device
 * responses to refresh the shown device, the progress flag, the configuration and the linked
 * dialog. The other turns protocol items into toasts, and a critical one into a disconnect.
 * Disconnect stops both collectors, disconnects and resets the state while keeping the toast and
 * splash fields and raising navigateToScan.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.device

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.CriticalToast
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageToast
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.domain.entity.response.DeviceResponseDto
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearProtocolDataUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectProtocolConnectionUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ConnectByDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.RenameDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.toUiText

@HiltViewModel
class DeviceInfoVM @Inject constructor(
    private var connectByDeviceUseCase: ConnectByDeviceUseCase,
    private val disconnectDeviceUseCase: DisconnectDeviceUseCase,
    private val collectDevicesUseCase: CollectDevicesUseCase,
    private val responseDeviceUseCase: ResponseDeviceUseCase,
    private val onSendCommandUseCase: OnSendCommandUseCase,
    private val resetDataUseCase: ResetDataUseCase,
    private val collectProtocolConnectionUseCase: CollectProtocolConnectionUseCase,
    private val renameDeviceUseCase: RenameDeviceUseCase,
    private val getDeviceByUUIDUseCase: GetDeviceByUUIDUseCase,
    private val clearProtocolDataUseCase: ClearProtocolDataUseCase
) : BaseVM() {

    private val _state = MutableStateFlow(DeviceInfoViewState.initial())
    val state: StateFlow<DeviceInfoViewState> = _state.asStateFlow()

    private var jobDevices: Job? = null
    private var jobProtocol: Job? = null
    private var collectedMac: String? = null

    /**
     * Single entry point for the UI; UpdateState and CloseDialogLinked change state directly, the
     * rest start work on the IO dispatcher.
     */
    fun processIntents(intent: DeviceInfoIntent) {
        when (intent) {
            is DeviceInfoIntent.ClearedToast -> clearedToast()
            is DeviceInfoIntent.Disconnect -> disconnect(intent.device)
            is DeviceInfoIntent.Connect -> getDeviceByUuid(intent.uuidDevice)
            is DeviceInfoIntent.OnSendCommand -> sendCommandToDevice(intent.command)
            is DeviceInfoIntent.RenameDevice -> renameDevice(intent.uuid, intent.name)
            is DeviceInfoIntent.UpdateState -> setState { s -> s.copy(splashVS = intent.state) }
            is DeviceInfoIntent.CloseDialogLinked -> setState { s -> s.copy(showDialogLinked = false) }
        }
    }

    private fun getDeviceByUuid(deviceUUID: String) = scope.launch(Dispatchers.IO) {
        // An unknown UUID ends the launch here, leaving state and collectors untouched.
        val deviceDto = getDeviceByUUIDUseCase.execute(deviceUUID) ?: return@launch

        /* check for clear protocol connection */
        collectProtocolConnectionUseCase.execute().value?.let { value ->
            clearProtocolDataUseCase.execute(value)
        }
        collectData(deviceDto)

        // connectToDevice calls collectData again; while the device job for this mac is still
        // active that second call returns at the guard.
        if (!deviceDto.isDeviceConnected()) {
            connectToDevice(deviceDto)
        }
    }

    private fun renameDevice(uuid: String?, name: String) = scope.launch(Dispatchers.IO) {
        val data = RenameDeviceUseCase.RenameDeviceParams(uuid = uuid, name = name)
        // A null result leaves state unchanged; with no device in state, device stays null and the
        // new name is dropped.
        renameDeviceUseCase.execute(data)?.let { newName ->
            setState { s ->
                s.copy(device = s.device?.copy(name = newName))
            }
        }
    }

    /**
     * The toast is hidden at once on the calling thread, while the reset use case runs afterwards
     * on IO.
     */
    private fun clearedToast() {
        setState { s -> s.copy(showToast = false, toastMess = UiText.empty) }
        scope.launch(Dispatchers.IO) {
            resetDataUseCase.execute()
        }
    }

    private fun connectToDevice(device: DeviceDto) {
        if (!device.isDeviceConnected()) {
            collectData(device)
            scope.launch(Dispatchers.IO) {
                // showProgress raised here is lowered only by the device collector, once the list
                // shows this mac as connected.
                setState { s ->
                    s.copy(
                        device = device,
                        showProgress = true,
                        progressMess = UiText.res(R.string.device_connecting_to, device.model)
                    )
                }
                connectByDeviceUseCase.execute(device)
            }
        }
    }

    private fun sendCommandToDevice(command: CommandToDevice) =
        scope.launch(Dispatchers.IO) {
            onSendCommandUseCase.execute(command)
        }

    /**
     * Synchronized because callers run on IO threads; without it two calls could each cancel and
     * launch, leaving an extra collector running unreferenced.
     */
    @Synchronized
    private fun collectData(deviceDto: DeviceDto) {
        /* skip when this mac is already being collected */
        if (collectedMac == deviceDto.mac && jobDevices != null && jobDevices!!.isActive) return
        collectedMac = deviceDto.mac

        /* collect dеvice and response data */
        jobDevices?.cancel()
        jobDevices = scope.launch(Dispatchers.IO) {
            // combine emits only after both flows have produced a value. Every new device list
            // re-delivers the latest response, so only a response other than the last one handled
            // is passed to readResponseDevice.
            var lastResponse: DeviceResponseDto? = null
            collectDevicesUseCase.execute()
                .combine(responseDeviceUseCase.execute()) { devices, response ->
                    return@combine Pair(devices, response)
                }.collect { (devices, response) ->
                    val device = devices.find { it.mac == deviceDto.mac }
                    // If the mac is missing from the list, device becomes null and showProgress
                    // stays true.
                    setState { s -> s.copy(device = device, showProgress = device?.isDeviceConnected() != true) }
                    // Reference comparison, so a new response object is handled even if equal to
                    // the last one. Example: lists A then B arrive while response R stays: R is
                    // handled on A and skipped on B.
                    if (response !== lastResponse) {
                        lastResponse = response
                        readResponseDevice(response)
                    }
                }
        }

        /* collect protocol data */
        jobProtocol?.cancel()
        jobProtocol = scope.launch(Dispatchers.IO) {
            // The StateFlow hands on only an item unequal to the previous one, then nulls are
            // skipped, so an item that comes again after a null is handled again.
            collectProtocolConnectionUseCase.execute()
                .filterNotNull()
                .collect { protocol ->
                    /* clear data about protocol connection */
                    clearProtocolDataUseCase.execute(protocol)
                    updateProtocolConnection(protocol)
                }
        }
    }

    /**
     * CriticalToast shows its message and then disconnects; MessageToast only shows it; any other
     * BaseItem is ignored.
     */
    private fun updateProtocolConnection(protocol: BaseItem) {
        if (protocol is CriticalToast) {
            setState { s ->
                s.copy(
                    showToast = true,
                    toastMess = protocol.message.toUiText()
                )
            }
            // Reads the device after the toast update; repeated critical items are stopped by the
            // guard in disconnect.
            disconnect(device = state.value.device)
        } else if (protocol is MessageToast) {
            setState { s ->
                s.copy(
                    showToast = true,
                    toastMess = protocol.message.toUiText()
                )
            }
        }
    }

    /**
     * Null and other response kinds leave state unchanged.
     */
    private fun readResponseDevice(response: DeviceResponseDto?) {
        if (response is DeviceResponseDto.ConfigurationResponse) {
            setState { s -> s.copy(acConfigDto = response.configuration) }
        } else if (response is DeviceResponseDto.LinkedDevice) {
            setState { s -> s.copy(showDialogLinked = true) }
        }
    }

    private fun disconnect(device: DeviceDto?) {
        /* only the first call goes on; later ones see navigateToScan already set */
        var navigateToScan = false
        // update can rerun the lambda when another writer races; the value captured on the run
        // that succeeds is the one the check below uses.
        _state.update { s ->
            navigateToScan = s.navigateToScan
            s.copy(navigateToScan = true)
        }
        if (navigateToScan) return

        // Collectors are stopped first so they cannot write a device or progress value over the
        // reset state below. The reset keeps the toast so a critical message stays visible after
        // the screen leaves.
        scope.launch(Dispatchers.IO) {
            stopCollect()
            device?.let { disconnectDeviceUseCase.execute(it) }
            setState { s ->
                DeviceInfoViewState.initial().copy(
                    showToast = s.showToast,
                    toastMess = s.toastMess,
                    navigateToScan = true,
                    splashVS = s.splashVS,
                )
            }
        }
    }

    /**
     * Clearing collectedMac lets a later collectData for the same mac start fresh collectors.
     */
    @Synchronized
    private fun stopCollect() {
        jobDevices?.cancel()
        jobDevices = null
        jobProtocol?.cancel()
        jobProtocol = null
        collectedMac = null
    }

    /**
     * Every state change goes through this atomic read-modify-write; the reducer may run more than
     * once under contention, so it should only compute a copy.
     */
    private fun setState(stateReducer: (DeviceInfoViewState) -> DeviceInfoViewState) {
        _state.update { s -> stateReducer.invoke(s) }
    }
}
