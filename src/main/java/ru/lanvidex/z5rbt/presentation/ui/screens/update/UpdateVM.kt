/*
 * Drives a firmware-update screen for one device: UI intents go through processIntents, most of
 * them into coroutines on the IO dispatcher that call use cases and fold their results into one
 * StateFlow of UpdateVS. Initialising with a device UUID looks up the device, stores the latest
 * firmware info and then starts three collectors under one parent job: device list, device
 * responses and download progress. A finished download is read back as a zip file, and device
 * responses move the update through starting, percent, and finish or reset. Disconnecting, on
 * request or once after a finished update loses its link, sets navigateToScan.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update

import dagger.hilt.android.lifecycle.HiltViewModel
import android.net.Uri
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.appItem.AppMessage
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.CriticalToast
import ru.lanvidex.z5rbt.domain.entity.appItem.DownloadFileFinished
import ru.lanvidex.z5rbt.domain.entity.appItem.ProgressDownload
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.domain.entity.response.DeviceResponseDto
import ru.lanvidex.z5rbt.domain.usecase.download.CollectProgressDownloadUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearStateDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.GetLastFmwDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.StartDownloadUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.ClearCacheUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.LoadFileZipUseCase
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.toUiText

@HiltViewModel
class UpdateVM @Inject constructor(
    private val collectDevicesUseCase: CollectDevicesUseCase,
    private val responseDeviceUseCase: ResponseDeviceUseCase,
    private val onSendCommandUseCase: OnSendCommandUseCase,
    private val loadFileZipUseCase: LoadFileZipUseCase,
    private val clearCacheUseCase: ClearCacheUseCase,
    private val disconnectDeviceUseCase: DisconnectDeviceUseCase,
    private val clearStateDeviceUseCase: ClearStateDeviceUseCase,
    private val getDeviceByUUIDUseCase: GetDeviceByUUIDUseCase,
    private val startDownloadUseCase: StartDownloadUseCase,
    private val collectProgressDownloadUseCase: CollectProgressDownloadUseCase,
    private val getLastFmwDeviceUseCase: GetLastFmwDeviceUseCase
) : BaseVM() {

    private val _state = MutableStateFlow(UpdateVS.initial())
    val state: StateFlow<UpdateVS> = _state.asStateFlow()
    /**
     * Parent of the three collectors started by startCollecting; cancelling it stops all of them
     * at once.
     */
    private var jobDevices: Job? = null
    /**
     * One-shot gate for disconnectAfterUpdate: it starts true, is flipped to false once, and
     * nothing in this class sets it back.
     */
    private val autoDisconnectAllowed = AtomicBoolean(true)

    /**
     * ClearedToast and UpdateState change state directly on the caller's thread; every other
     * intent starts work through launchIO.
     */
    fun processIntents(intent: UpdateIntent): Unit {
        when (intent) {
            is UpdateIntent.OnInitUpdate -> getDeviceByUuid(intent.uuidDevice)
            is UpdateIntent.OnSendCommand -> sendCommandToDevice(intent.command)
            is UpdateIntent.OnChooseFile -> readZipFile(intent.url)
            is UpdateIntent.DisconnectByDevice -> disconnect()
            is UpdateIntent.ClearedToast -> setState { copy(showToast = false, toastMess = UiText.empty) }
            is UpdateIntent.StartDownload -> startDownloadFmw()
            is UpdateIntent.UpdateState -> setState { copy(splashVS = intent.state) }
        }
    }

    /**
     * An unknown UUID ends here, so no firmware info is stored and no collectors start. The
     * firmware info is stored before collecting begins, which lets a later StartDownload intent
     * find it.
     */
    private fun getDeviceByUuid(deviceUUID: String) = launchIO {
        val dto = getDeviceByUUIDUseCase.execute(deviceUUID) ?: return@launchIO
        val latestFmw = getLastFmwDeviceUseCase.execute(dto)
        setState { copy(updateInfoDto = latestFmw) }
        startCollecting(dto)
    }

    private fun startDownloadFmw(): Unit {
        // Does nothing until getDeviceByUuid has stored the latest firmware info; startDownload is
        // set before the download starts.
        val info = state.value.updateInfoDto ?: return
        setState { copy(startDownload = true) }
        // The call's result is not used here; progress and completion reach this class through the
        // progress collector, and DownloadFileFinished leads on to readZipFile.
        launchIO {
            startDownloadUseCase.execute(
                param = StartDownloadUseCase.StartDownloadParams(
                    fileName = info.fileName,
                    url = info.urlDownload
                )
            )
        }
    }

    /**
     * Serves both a file URL the user picked and the file URI of a finished download; a null
     * result keeps any earlier dataUpdateDeviceDto.
     */
    private fun readZipFile(url: String) = launchIO {
        val dto = loadFileZipUseCase.execute(param = url)
        if (dto == null) return@launchIO
        setState { copy(dataUpdateDeviceDto = dto) }
    }

    private fun sendCommandToDevice(command: CommandToDevice) = launchIO {
        onSendCommandUseCase.execute(command)
    }

    private fun showToast(message: UiText) = setState {
        copy(showToast = true, toastMess = message)
    }

    /**
     * Synchronized so that overlapping init calls cannot both see no active job and launch two
     * sets of collectors. The device in state is replaced on every call, but running collectors
     * keep filtering by the MAC captured when they were first launched.
     */
    @Synchronized
    private fun startCollecting(deviceDto: DeviceDto) {
        setState { copy(device = deviceDto) }

        if (jobDevices?.isActive == true) return

        jobDevices = launchIO {
            launch {
                collectDevicesUseCase.execute().collect { list ->
                    val dev = list.firstOrNull { it.mac == deviceDto.mac }
                    onDevicesUpdated(dev)
                }
            }

            launch {
                responseDeviceUseCase.execute().collect { dto -> readResponseDevice(dto) }
            }

            launch {
                collectProgressDownloadUseCase.execute().collect { dto -> updateDownload(dto) }
            }
        }
    }

    private fun onDevicesUpdated(dev: DeviceDto?) {
        // finishUpdate is read before this call's own setState. For example, with finishUpdate
        // true and an emission whose device has bleConnected false, disconnectAfterUpdate runs;
        // repeated emissions like it are stopped by autoDisconnectAllowed.
        val finish = _state.value.finishUpdate
        // After a finished update the device drops its BLE link; disconnect once
        if (finish && (dev == null || !dev.bleConnected)) {
            disconnectAfterUpdate(dev)
        }

        setState {
            if (dev == null) {
                copy(device = null)
            } else {
                // The progress overlay stays on while the device is not connected, with a message
                // naming its model.
                copy(
                    device = dev,
                    showProgress = !dev.isDeviceConnected(),
                    progressMess = UiText.res(R.string.common_connecting_to, dev.model)
                )
            }
        }
    }

    private fun updateDownload(item: BaseItem?): Unit {
        // Null and any other item type are ignored.
        when (item) {
            is ProgressDownload -> setState { copy(progressDownload = item.progress) }
            is DownloadFileFinished -> readZipFile(url = Uri.fromFile(item.file).toString())
            is CriticalToast -> showToast(item.message.toUiText())
            else -> Unit
        }
    }

    private fun readResponseDevice(response: DeviceResponseDto?) {
        // Null and unlisted response types are ignored.
        when (response) {
            is DeviceResponseDto.OnStartingUpdate -> setState {
                copy(startUpdating = true)
            }

            is DeviceResponseDto.OnUpdateFmPercent -> setState {
                copy(percentUpdate = response.percent)
            }

            is DeviceResponseDto.OnFinishUpdate -> onFinishUpdate(isFinished = true)

            is DeviceResponseDto.OnResetUpdate -> onFinishUpdate(isFinished = false)

            is DeviceResponseDto.OnShowProgress -> setState {
                copy(
                    showProgress = response.showProgress,
                    progressMess = response.mess?.toUiText() ?: AppMessage.Text("").toUiText()
                )
            }

            else -> Unit
        }
    }

    /**
     * A reset takes the same path with finishUpdate false, so onDevicesUpdated never
     * auto-disconnects after a reset. Cache and device state are cleared first, in order, and only
     * then is the update progress cleared.
     */
    private fun onFinishUpdate(isFinished: Boolean) = launchIO {
        clearCacheUseCase.execute()
        clearStateDeviceUseCase.execute()

        setState {
            copy(
                startUpdating = false,
                percentUpdate = 0,
                dataUpdateDeviceDto = null,
                finishUpdate = isFinished
            )
        }
    }

    private fun disconnect() {
        // The device is read before the collectors stop. Stopping them first keeps later
        // device-list emissions from overwriting the reset state. The disconnect call runs only if
        // a device is known, but the reset and navigation always happen.
        val device = state.value.device
        stopCollecting()
        launchIO {
            device?.let { disconnectDeviceUseCase.execute(it) }
            // Resets everything to initial except splashVS, which is carried over, and marks
            // navigateToScan.
            setState { UpdateVS.initial().copy(navigateToScan = true, splashVS = splashVS) }
        }
    }

    private fun disconnectAfterUpdate(device: DeviceDto?) {
        // compareAndSet lets only the first caller through, even across threads. Unlike
        // disconnect, it leaves the collectors running and keeps all state except navigateToScan.
        if (!autoDisconnectAllowed.compareAndSet(true, false)) return
        launchIO {
            device?.let { disconnectDeviceUseCase.execute(it) }
            setState { copy(navigateToScan = true) }
        }
    }

    @Synchronized
    private fun stopCollecting() {
        jobDevices?.cancel()
        jobDevices = null
    }

    override fun onCleared() {
        // Collectors are cancelled before the base class finishes clearing.
        stopCollecting()
        super.onCleared()
    }

    private fun setState(reducer: UpdateVS.() -> UpdateVS) {
        // update applies the reducer atomically and retries it if the state changed concurrently,
        // so a reducer may run more than once and must only derive a new copy.
        _state.update { it.reducer() }
    }

    private fun launchIO(block: suspend CoroutineScope.() -> Unit): Job {
        // All background work runs on the IO dispatcher in the scope provided by BaseVM.
        return scope.launch(Dispatchers.IO, block = block)
    }

}
