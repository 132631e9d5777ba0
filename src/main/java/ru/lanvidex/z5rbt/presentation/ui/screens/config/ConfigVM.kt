/*
 * Backs the device configuration screen by turning screen intents into updates of a single
 * StateFlow. OnInitConfig looks up the device, starts one collector that combines the device list
 * with device responses, and sends a read-configuration command. Each combined emission refreshes
 * the matched device and configuration and clears the progress flag that command sending set.
 * Disconnecting stops that collector before the device is disconnected and the state is reset. All
 * background work runs on the IO dispatcher in the inherited scope.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.config

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.domain.entity.response.DeviceResponseDto
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectStateBrokerUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.utils.UiText

@HiltViewModel
class ConfigVM @Inject constructor(
    private val collectDevicesUseCase: CollectDevicesUseCase,
    private val responseDeviceUseCase: ResponseDeviceUseCase,
    private val onSendCommandUseCase: OnSendCommandUseCase,
    private val collectStateBrokerUseCase: CollectStateBrokerUseCase,
    private val disconnectDeviceUseCase: DisconnectDeviceUseCase,
    private val resetDataUseCase: ResetDataUseCase,
    private val getDeviceByUUIDUseCase: GetDeviceByUUIDUseCase,
) : BaseVM() {

    /**
     * Holds the one running collection started by collectData. It is replaced on each init and
     * cancelled on disconnect or when the view model is cleared.
     */
    private var jobDevices: Job? = null

    private val _state: MutableStateFlow<ConfigViewState> =
        MutableStateFlow(ConfigViewState.initial())
    val state: StateFlow<ConfigViewState> = _state.asStateFlow()

    /**
     * Single entry point from the screen, where each intent maps to one action. UpdateState copies
     * the given value into splashVS unchanged.
     */
    fun processIntents(intent: ConfigIntent) {
        when (intent) {
            is ConfigIntent.ClearedToast -> {
                clearedToast()
            }

            is ConfigIntent.DisconnectByDevice -> {
                disconnect()
            }

            is ConfigIntent.OnInitConfig -> {
                getDeviceByUuid(intent.uuidDevice)
            }

            is ConfigIntent.OnSendCommand -> {
                sendCommandToDevice(intent.command)
            }

            is ConfigIntent.UpdateState -> {
                setState { copy(splashVS = intent.state) }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopCollect()
    }

    /**
     * Synchronized on this instance together with collectData, so a cancel and a new launch cannot
     * interleave and leave a stale job reference.
     */
    @Synchronized
    private fun stopCollect() {
        jobDevices?.cancel()
        jobDevices = null
    }

    private fun clearedToast() {
        setState { copy(showToast = false, toastMess = UiText.empty) }
        // The toast is hidden at once, while the reset runs in the background and is not awaited.
        scope.launch(Dispatchers.IO) {
            resetDataUseCase.execute()
        }
    }

    private fun getDeviceByUuid(deviceUUID: String) {
        scope.launch(Dispatchers.IO) {
            // A null result means no device for this UUID, so no collector starts and no command
            // is sent.
            getDeviceByUUIDUseCase.execute(deviceUUID)
                ?.let {
                    collectData(it)
                    //отправим запрос на получение конфигурации
                    sendCommandToDevice(
                        CommandToDevice.ReadConfiguration(
                            deviceDto = it,
                        )
                    )
                }
        }
    }

    private fun sendCommandToDevice(command: CommandToDevice) {
        scope.launch(Dispatchers.IO) {
            // Progress is turned on here and cleared by the collector in collectData, so a command
            // sent with no active collector leaves it on.
            setState { copy(showProgress = true) }
            onSendCommandUseCase.execute(command)
        }
    }

    @Synchronized
    private fun collectData(deviceDto: DeviceDto) {
        // Cancelling first keeps at most one collector alive when OnInitConfig arrives more than
        // once.
        jobDevices?.cancel()
        jobDevices = scope.launch(Dispatchers.IO) {
            val de = collectDevicesUseCase.execute()
            val re = responseDeviceUseCase.execute()
            // combine emits only after both flows have emitted once, then on every new value from
            // either, paired with the latest of the other. So the same configuration response can
            // be applied again when only the device list changes.
            de.combine(re) { listDevices, response ->
                listDevices to response
            }.collect { (listDevices, response) ->
                setState {
                    copy(
                        device = listDevices.find { it.mac == deviceDto.mac },
                        showProgress = false,
                    )
                }
                readResponseDevice(response)
            }
        }
    }

    private fun readResponseDevice(response: DeviceResponseDto?) {
        // Other response types are ignored, and a null response keeps the last configuration.
        if (response is DeviceResponseDto.ConfigurationResponse) {
            setState {
                copy(
                    acConfigDto = response.configuration,
                )
            }
        }
    }

    private fun disconnect() {
        // The device is read before launching, so the one disconnected is the device shown when
        // the intent arrived, even though stopCollect runs later.
        val device = state.value.device
        scope.launch(Dispatchers.IO) {
            stopCollect()
            device?.let { disconnectDeviceUseCase.execute(it) }
            // This replaces the whole state, dropping the device, configuration and toast, so the
            // screen only sees the navigateToScan flag.
            _state.update { ConfigViewState.initial().copy(navigateToScan = true) }
        }
    }

    /**
     * update applies the lambda atomically and retries on concurrent changes, so copies made from
     * several IO coroutines do not overwrite each other's fields.
     */
    private fun setState(pState: ConfigViewState.() -> ConfigViewState) {
        _state.update(pState)
    }
}
