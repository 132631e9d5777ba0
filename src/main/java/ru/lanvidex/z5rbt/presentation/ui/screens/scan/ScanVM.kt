/*
 * Holds the state of the scan screen and maps each ScanIntent from the UI to a scanning, broker,
 * device-sharing or unlink use case, each launched on the IO dispatcher. State lives in one
 * MutableStateFlow that the screen reads through `state`, and every change goes through setState.
 * OnCreateApp starts two long-running collectors: one turns device-list emissions into the device
 * list and progress flag, the other turns MessageToast items into a toast. The toast stays up
 * until a ClearedToast intent hides it and resets the net data. When the view model is cleared,
 * the collectors are cancelled and the app-cleared use case is run.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageToast
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearScanningUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearedAppUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ConnectToBrokerUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.StartScanningUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.StopScanningUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.CollectNetDataUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.ShareDeviceUserUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.UnlinkDeviceUserUseCase
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.toUiText

@HiltViewModel
class ScanVM @Inject constructor(
    private val startScanningUseCase: StartScanningUseCase,
    private val stopScanningUseCase: StopScanningUseCase,
    private val clearedAppUseCase: ClearedAppUseCase,
    private val connectToBrokerUseCase: ConnectToBrokerUseCase,
    private val collectDevicesUseCase: CollectDevicesUseCase,
    private val unlinkDeviceUserUseCase: UnlinkDeviceUserUseCase,
    private val collectNetDataUseCase: CollectNetDataUseCase,
    private val resetDataUseCase: ResetDataUseCase,
    private val clearScanningUseCase: ClearScanningUseCase,
    private val shareDeviceUserUseCase: ShareDeviceUserUseCase
) : BaseVM() {

    /**
     * Parent job of both collectors started by collectData. While it is non-null, a repeated
     * OnCreateApp starts no new collectors, and cancelling it stops both child collectors
     * together.
     */
    private var jobDevices : Job? = null

    private val _state = MutableStateFlow(ScanState.initial())
    val state = _state.asStateFlow()

    /**
     * Each branch either updates state at once or launches work and returns without waiting.
     * OnCreateApp calls connectToBroker every time, even when the collectors are already running.
     */
    fun processIntents(intent: ScanIntent) {
        when (intent) {
            is ScanIntent.OnCreateApp -> {
                collectData()
                connectToBroker()
            }
            is ScanIntent.OnStartScanning -> startScanning()
            is ScanIntent.OnStopScanning -> stopScanning()
            is ScanIntent.UpdateState -> {
                setState {
                    it.copy(splashVS = intent.state)
                }
            }
            is ScanIntent.UnlinkDevice -> unlinkedDevice(intent.device)
            is ScanIntent.ClearedToast -> clearedToast()
            is ScanIntent.RestartScan -> restartScan(intent.showIndication)
            is ScanIntent.OnShareDevice -> shareDevice(intent.device,intent.phone)
        }
    }

    private fun shareDevice(device: DeviceDto,phone: String) {
        // The share runs as fire-and-forget, so any result or failure from execute never reaches
        // the state.
        scope.launch(Dispatchers.IO) {
            val p = ShareDeviceUserUseCase.ShareDeviceParams(device,phone)
            shareDeviceUserUseCase.execute(p)
        }
    }

    private fun restartScan(showIndication: Boolean) {
        // Scanning is stopped and cleared, then restarted 100 ms later. `refreshing` is reset
        // at the end even when it was never raised.
        scope.launch(Dispatchers.IO) {
            if (showIndication){
                setState { it.copy(refreshing = true) }
            }
            stopScanningUseCase.execute()
            clearScanningUseCase.execute()
            delay(100)
            startScanningUseCase.execute()
            setState { it.copy(refreshing = false) }
        }
    }

    private fun clearedToast() {
        // The toast is hidden at once on the caller's thread, before the net data reset runs in
        // the background.
        setState { it.copy(showToast = false, toastMess = UiText.empty) }
        scope.launch(Dispatchers.IO) {
            resetDataUseCase.execute()
        }
    }

    private fun unlinkedDevice(device: DeviceDto) {
        scope.launch(Dispatchers.IO) {
            unlinkDeviceUserUseCase.execute(device)
        }
    }

    private fun connectToBroker() {
        scope.launch(Dispatchers.IO) {
            connectToBrokerUseCase.execute()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs in a new scope of its own rather than `scope`, so its launch does not depend on the
        // view model's scope once clearing has begun.
        CoroutineScope(SupervisorJob()+Dispatchers.IO).launch {
            clearedAppUseCase.execute()
        }
        jobDevices?.cancel()
        jobDevices = null
    }

    private fun collectData() {
        // The null check works only because onCleared nulls the field after cancelling it.
        if (jobDevices == null){
            jobDevices = scope.launch(Dispatchers.IO) {
                // The two collectors are launched as separate children so they run side by side,
                // because a collect that never completes would block anything placed after it.
                launch {
                    collectDevicesUseCase.execute().collect { devices ->
                        setState { state ->
                            state.copy(
                                showProgress = devices.isEmpty(),
                                devices = devices.toList())
                        }
                    }
                }
                launch {
                    collectNetDataUseCase.execute().collect { data ->
                        updateData(data)
                    }
                }
            }
        }
    }

    private fun updateData(data: BaseItem?) {
        // Only a MessageToast changes state; null and any other item are ignored.
        when(data){
            is MessageToast -> {
                setState { it.copy(showToast = true, toastMess = data.message.toUiText()) }
            }
            else -> {}
        }
    }

    private fun stopScanning() {
        scope.launch(Dispatchers.IO) {
            stopScanningUseCase.execute()
        }
    }

    private fun startScanning() {
        scope.launch(Dispatchers.IO) {
            startScanningUseCase.execute()
        }
    }

    private fun setState(stateReducer: (ScanState) -> ScanState) {
        // Both collectors and the IO launches can call this at the same time. `update` retries the
        // reducer on the latest value, so concurrent changes to different fields are not lost.
        _state.update(stateReducer)
    }

}
