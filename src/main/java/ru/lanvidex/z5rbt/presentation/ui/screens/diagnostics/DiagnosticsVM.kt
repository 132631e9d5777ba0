/*
 * Drives the diagnostics screen for a single device, found by UUID, and exposes the result as one
 * state flow. Starting a diagnostic runs two coroutines together. One merges the device list with
 * device responses to update the device, progress and diagnostic fields. The other sends a
 * diagnostic command every two seconds. Both job references are replaced under a lock and
 * cancelled together on disconnect or when the view model is cleared.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.domain.entity.response.DeviceResponseDto
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearStateDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.utils.UiText

@HiltViewModel
class DiagnosticsVM @Inject constructor(
    private val collectDevicesUseCase: CollectDevicesUseCase,
    private val onSendCommandUseCase: OnSendCommandUseCase,
    private val responseDeviceUseCase: ResponseDeviceUseCase,
    private val clearStateDeviceUseCase: ClearStateDeviceUseCase,
    private val disconnectDeviceUseCase: DisconnectDeviceUseCase,
    private val resetDataUseCase: ResetDataUseCase,
    private val getDeviceByUUIDUseCase: GetDeviceByUUIDUseCase
) : BaseVM() {

    /**
     * Handle to the collection loop started in collectData. It is null before a diagnostic starts
     * and after stopCollect runs.
     */
    private var jobDevices: Job? = null
    /**
     * Handle to the polling loop started in runJobDiagnostic. It is cleared together with
     * jobDevices.
     */
    private var jobDiagnostic: Job? = null

    /**
     * Every change except disconnect goes through setState. Disconnect overwrites the value
     * directly.
     */
    private val _state = MutableStateFlow(DiagnosticViewState.initial())
    val state: StateFlow<DiagnosticViewState> = _state.asStateFlow()

    /**
     * Single entry point for screen events. UpdateState only swaps splashVS and leaves the other
     * fields as they are.
     */
    fun processIntents(intent: DiagnosticsIntent) {
        when (intent) {
            is DiagnosticsIntent.OnStartDiagnostic -> getDeviceByUuid(intent.uuidDevice)
            is DiagnosticsIntent.ClearedToast -> clearedToast()
            is DiagnosticsIntent.OnSendCommand -> sendCommandToDevice(intent.command)
            is DiagnosticsIntent.DisconnectByDevice -> disconnect()
            is DiagnosticsIntent.UpdateState -> setState { copy(splashVS = intent.state) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels both loops so polling and collecting stop with the screen.
        stopCollect()
    }

    /**
     * Synchronized so it cannot interleave with the synchronized job replacement in collectData
     * and runJobDiagnostic.
     */
    @Synchronized
    private fun stopCollect() {
        jobDiagnostic?.cancel()
        jobDiagnostic = null
        jobDevices?.cancel()
        jobDevices = null
    }

    private fun clearedToast(){
        setState {
            copy(showToast = false, toastMess = UiText.empty)
        }
        // The toast fields are cleared at once, and the reset use case then runs off the calling
        // thread.
        scope.launch(Dispatchers.IO) {
            resetDataUseCase.execute()
        }
    }

    private fun getDeviceByUuid(deviceUUID: String){
        scope.launch(Dispatchers.IO) {
            val dto = getDeviceByUUIDUseCase.execute(deviceUUID)
            // If no device matches the UUID, neither loop starts and the state stays unchanged.
            dto?.let { device ->
                collectData(device)
                runJobDiagnostic(device)
            }
        }
    }

    // Polls the device for diagnostics every 2 seconds until cancelled
    @Synchronized
    private fun runJobDiagnostic(deviceDto: DeviceDto){
        // Cancels any earlier loop first, so starting again never leaves two pollers sending
        // commands.
        jobDiagnostic?.cancel()
        jobDiagnostic = scope.launch(Dispatchers.IO) {
            while (true){
                onSendCommandUseCase.execute(CommandToDevice.GetDiagnosticDevice(device = deviceDto))
                delay(2_000)
            }
        }
    }

    private fun sendCommandToDevice(command: CommandToDevice){
        scope.launch(Dispatchers.IO) {
            onSendCommandUseCase.execute(command)
        }
    }

    @Synchronized
    private fun collectData(deviceDto: DeviceDto){
        // Replaces any earlier collector, so only one collector ever writes to the state.
        jobDevices?.cancel()
        jobDevices = scope.launch(Dispatchers.IO) {
            // combine waits until both flows have emitted once, then emits on every new value from
            // either.
            collectDevicesUseCase.execute().combine(
                responseDeviceUseCase.execute()
            ){ list, response ->
                list to response
            }.collect { (list, response) ->
                val device = list.find { it.mac == deviceDto.mac }
                // showProgress is true when no listed device has the same MAC or it is not
                // connected. For example, a null device gives !false, which is true.
                setState {
                    copy(
                        device = device,
                        showProgress = !(device?.isDeviceConnected() ?: false)
                    )
                }
                readResponseDevice(response)
            }
        }
    }

    private suspend fun readResponseDevice(response: DeviceResponseDto?) {
        when(response){
            is DeviceResponseDto.DiagnosticResponse -> {
                setState { copy(diagnostic = response.diag) }
                // Runs only after a diagnostic response has been stored. Other response types
                // leave the state alone.
                clearStateDeviceUseCase.execute()
            }
            else -> {}
        }
    }

    private fun disconnect(){
        // Read before launching, so the device disconnected is the one shown at the moment of the
        // tap.
        val device = _state.value.device
        scope.launch(Dispatchers.IO){
            // Stopping first keeps the poller from sending commands while the device disconnects.
            stopCollect()
            device?.let { disconnectDeviceUseCase.execute(it) }
            // This replaces the whole state rather than merging into it. Only navigateToScan is carried
            // over, on top of the initial values.
            _state.value = DiagnosticViewState.initial().copy(navigateToScan = true)
        }
    }

    private fun setState(stateReducer: DiagnosticViewState.() -> DiagnosticViewState) {
        // update applies the reducer atomically, retrying if another coroutine changed the state
        // in between.
        _state.update(stateReducer)
    }
}
