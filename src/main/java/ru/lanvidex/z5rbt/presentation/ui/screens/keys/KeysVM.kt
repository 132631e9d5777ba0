/*
 * Runs the key list screen for a single device. UI intents go through processIntents; each either
 * edits the KeysVS state directly or starts an IO coroutine on the base scope that calls a use
 * case and writes the result back through setState. After a device is found by UUID, collectData
 * merges the device list, device responses and the database key count into one stream that keeps
 * the connection fields current and handles each response. Key pages come from the database in
 * getKeys and are merged by uid into the loaded list. The two job fields are cancelled together by
 * stopCollect, on disconnect and in onCleared.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys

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
import ru.lanvidex.z5rbt.domain.usecase.db.CollectKeysSizeDbUseCase
import ru.lanvidex.z5rbt.domain.usecase.db.GetKeysFromDbUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearStateDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.ClearCacheUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.GetFileKeysUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.ReadKeysFromFileUseCase
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.toUiText

/**
 * ViewModel экрана списка ключей
 */
@HiltViewModel
class KeysVM @Inject constructor(
    private val onSendCommandUseCase: OnSendCommandUseCase,
    private val collectDevicesUseCase: CollectDevicesUseCase,
    private val responseDeviceUseCase: ResponseDeviceUseCase,
    private val clearStateDeviceUseCase: ClearStateDeviceUseCase,
    private val collectKeysSizeDbUseCase: CollectKeysSizeDbUseCase,
    private val getKeysFromDbUseCase: GetKeysFromDbUseCase,
    private val disconnectDeviceUseCase: DisconnectDeviceUseCase,
    private val resetDataUseCase: ResetDataUseCase,
    private val getFileKeysUseCase: GetFileKeysUseCase,
    private val clearCacheUseCase: ClearCacheUseCase,
    private val getDeviceByUUIDUseCase: GetDeviceByUUIDUseCase,
    private val readKeysFromFileUseCase: ReadKeysFromFileUseCase,
) : BaseVM() {
    // Корутина для прослушки устройств
    private var jobDevices: Job? = null

    // Корутина для запроса списка ключей к БД
    private var loadJob: Job? = null

    /**
     * Single holder of screen state; every write goes through setState or update, so concurrent IO
     * coroutines do not overwrite each other's fields.
     */
    private val _state = MutableStateFlow(KeysVS.initial())
    val state: StateFlow<KeysVS> = _state.asStateFlow()

    fun processIntents(intent: KeysIntent) {
        // LoadNextPage treats nextPage == -1 (a list that was just reset) as page 0.
        when (intent) {
            is KeysIntent.OnStartConfiguration -> getDeviceByUuid(intent.uuidDevice)
            is KeysIntent.ShowToast -> setState { copy(showToast = true, toastMess = intent.mes) }
            is KeysIntent.ClearedToast -> clearedToast()
            is KeysIntent.OnSendCommand -> {
                // The local list is edited before the command is sent, so a removed or renamed key
                // changes on screen without waiting for the device.
                updateLoadedKeys(intent.commandDeviceDto)
                sendCommandToDevice(intent.commandDeviceDto)
            }

            is KeysIntent.LoadNextPage -> getKeys(if (state.value.nextPage == -1) 0 else state.value.nextPage)
            is KeysIntent.Refresh -> reloadingKeyDb()
            is KeysIntent.DisconnectByDevice -> disconnect()
            is KeysIntent.SaveKeysToFile -> getFileKeys()
            is KeysIntent.ClearedFile -> clearedFile()
            is KeysIntent.UpdateState -> setState { copy(splashVS = intent.state) }
            is KeysIntent.ReadKeysFromFile -> readKeys(intent.url, intent.deviceDto)
        }
    }

    private fun readKeys(url: String, deviceDto: DeviceDto?) {
        with(scope) {
            launch(Dispatchers.IO) {
                readKeysFromFileUseCase.execute(
                    ReadKeysFromFileUseCase.ReadKeysFromFileParams(url, deviceDto)
                )
                // Runs only after the import call returns. It then clears the list and reloads
                // from page 0, the same reset that reloadingKeyDb does.
                setState { copy(keys = emptyList(), nextPage = -1, refresh = false) }
                getKeys(0)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopCollect()
    }

    /**
     * Locks the same monitor as getKeys and the synchronized block in collectData, so the job
     * fields are not swapped while they are being cancelled.
     */
    @Synchronized
    private fun stopCollect() {
        jobDevices?.cancel()
        jobDevices = null

        loadJob?.cancel()
        loadJob = null
    }

    /**
     * If the lookup returns null, nothing happens: no KeyCount command is sent and nothing is
     * collected.
     */
    private fun getDeviceByUuid(deviceUUID: String) {
        with(scope) {
            launch(Dispatchers.IO) {
                getDeviceByUUIDUseCase.execute(deviceUUID)?.let { device ->
                    sendCommandToDevice(CommandToDevice.KeyCount(device))
                    // KeyCount is sent from a separate coroutine, so its answer may arrive before
                    // or after collecting starts.
                    collectData(device)
                }
            }
        }
    }

    private fun setState(stateReducer: KeysVS.() -> KeysVS) {
        // update applies the reducer atomically and may run it again under contention, so reducers
        // must only copy state.
        _state.update(stateReducer)
    }

    private fun reloadingKeyDb() {
        // nextPage = -1 marks a reset list, and LoadNextPage maps it to page 0. refresh
        // is cleared until the next OnKeyCount arrives.
        setState { copy(keys = emptyList(), nextPage = -1, refresh = false) }
        getKeys(0)
    }

    private fun clearedToast() {
        setState { copy(showToast = false, toastMess = UiText.empty) }

        with(scope) {
            // Hides the toast at once, then resets data in the background.
            launch(Dispatchers.IO) { resetDataUseCase.execute() }
        }
    }

    @Synchronized
    private fun getKeys(page: Int) {

        // Cancels any load still running, so a rapid series of page requests should leave only the
        // latest one to merge its page.
        loadJob?.cancel()

        with(scope) {
            loadJob = launch(Dispatchers.IO) {
                // Reads the device at launch time; it is null until collectData has stored one.
                val getKeysResult = getKeysFromDbUseCase
                    .execute(GetKeysFromDbUseCase.KeysFromDbParams(state.value.device, page))

                setState {
                    // Example: keys [uid1, uid2] and a result [uid2', uid3] give [uid1, uid2',
                    // uid3]. The fetched copy wins. nextPage becomes page + 1, so loading page 0
                    // sets it to 1.
                    copy(
                        keys = mergeListsWithPriority(
                            keys,
                            getKeysResult,
                            { it.uid }
                        ).sortedBy {
                            // Merging keeps first-seen uid order with new keys added at the end,
                            // so sorting by id puts the fetched keys back in order.
                            it.id
                        },
                        nextPage = page + 1
                    )
                }
            }
        }
    }

    /**
     * Updating key list
     * @param command - command to device
     */
    private fun updateLoadedKeys(command: CommandToDevice) {
        // Only removal, renaming and clearing change the local list; other commands leave it for
        // the database reload.
        when (command) {
            is CommandToDevice.RemoveKey -> setState { copy(keys = keys.filter { it.uid != command.keyDto.uid }) }
            is CommandToDevice.RenameKey -> setState {
                copy(
                    keys = keys.map {
                        // Only the name of the key with the matching uid is replaced; every other
                        // field stays as it was.
                        if (it.uid == command.keyDto.uid) it.copy(
                            name = command.keyDto.name
                        ) else it
                    }
                )
            }

            is CommandToDevice.ClearKeysDb -> setState { copy(keys = emptyList()) }
            else -> Unit
        }
    }

    private fun sendCommandToDevice(command: CommandToDevice) {
        with(scope) {
            launch(Dispatchers.IO) {
                // Sends and forgets; the device's reply arrives later through the
                // responseDeviceUseCase flow in collectData.
                onSendCommandUseCase.execute(command)
            }
        }
    }

    /**
     * Прослушка устройств
     */
    @Suppress("ReturnCount")
    private fun collectData(deviceDto: DeviceDto) {
        // Stores the device before collecting starts, so getKeys can query with it even before the
        // first combined emission.
        setState { copy(device = deviceDto) }

        synchronized(this) {
            with(scope) {
                jobDevices?.cancel()
                jobDevices = launch(Dispatchers.IO) {
                    // combine first emits when all three flows have produced a value, then again
                    // on any change with the latest values of the others. The same response can
                    // therefore be passed again when only the device list or the key count
                    // changes.
                    combine(
                        collectDevicesUseCase.execute(),
                        responseDeviceUseCase.execute(),
                        collectKeysSizeDbUseCase.execute(deviceDto)
                    ) { devs, response, keysSize ->
                        Triple(devs, response, keysSize)
                    }.collect { (devs, response, keysSize) ->
                        val realDevice = devs.find { device ->
                            device.mac == deviceDto.mac
                        }

                        // The device is matched by mac. If it is gone, device becomes null and
                        // connected false. The list is cleared only when the count falls to zero
                        // from a non-zero value (5 → 0 clears it, 0 → 0 keeps it).
                        setState {
                            copy(
                                device = realDevice,
                                connected = realDevice?.isDeviceConnected() ?: false,
                                keys = if (keysSize == 0 && sizeKeys != 0) emptyList() else keys,
                                sizeKeys = keysSize
                            )
                        }

                        // Handled after the state update and in the collector, so responses are
                        // processed one at a time in arrival order.
                        readResponseDevice(response)
                    }
                }
            }
        }
    }

    private suspend fun readResponseDevice(response: DeviceResponseDto?) {
        // Each known response maps to toast, progress or count fields. Unknown or null responses
        // change nothing but are still passed to the clear step below.
        when (response) {

            is DeviceResponseDto.NotRealized -> setState {
                copy(
                    showToast = true,
                    toastMess = UiText.res(R.string.common_not_implemented)
                )
            }

            is DeviceResponseDto.OnMessageFromDevice -> setState {
                copy(
                    showToast = true,
                    toastMess = response.mess.toUiText()
                )
            }

            is DeviceResponseDto.OnShowProgress -> setState {
                copy(
                    showProgress = response.showProgress,
                    progressMess = response.mess?.toUiText() ?: UiText.empty,
                )
            }

            is DeviceResponseDto.OnUpdatePercentLoading -> setState {
                copy(
                    showProgress = response.showProgress,
                    progressMess = response.mess.toUiText(),
                    percentLoading = response.percent
                )
            }

            is DeviceResponseDto.OnKeyCount -> setState {
                // Ends any progress display and sets refresh, which stays true until a reset
                // through reloadingKeyDb sets it back to false.
                copy(
                    showProgress = false,
                    progressMess = UiText.empty,
                    devicesKeys = response.controllerKeys,
                    maxKeys = response.maxKeys,
                    refresh = true
                )
            }

            is DeviceResponseDto.ReloadingKeyDb -> reloadingKeyDb()
            else -> {}
        }

        //Сброс response после прочтения (a response that came in meanwhile is kept for the next round)
        clearStateDeviceUseCase.execute(response)
    }

    private fun getFileKeys() {
        with(scope) {
            launch(Dispatchers.IO) {
                // Without a device nothing is requested and fileKeys keeps its previous value.
                _state.value.device?.let {
                    val file = getFileKeysUseCase.execute(it)
                    setState { copy(fileKeys = file) }
                }
            }
        }
    }

    private fun clearedFile() {
        with(scope) {
            launch(Dispatchers.IO) {
                clearCacheUseCase.execute()
                // fileKeys is set to null only after the cache clear returns.
                setState { copy(fileKeys = null) }
            }
        }
    }

    private fun disconnect() {
        // The device is read before the state is reset below, so the disconnect call still has it.
        val tmp = state.value.device
        with(scope) {
            launch(Dispatchers.IO) {
                // Cancels the device stream first, so no late emission can overwrite the reset
                // state that follows.
                stopCollect()
                tmp?.let { disconnectDeviceUseCase.execute(it) }

                // Replaces the whole state with a fresh initial one instead of copying the old
                // one; navigateToScan is the only field set.
                _state.update { KeysVS.initial().copy(navigateToScan = true) }
            }
        }
    }
}


/**
 * Merges two lists by uid; for the same uid, an entry from secondList replaces the one from
 * firstList. Duplicates inside one list collapse to their last entry. Order follows each uid's
 * first appearance. Example: [a1, b1] and [b2, c2] give [a1, b2, c2].
 */
internal fun <T> mergeListsWithPriority(
    firstList: List<T>,
    secondList: List<T>,
    getUid: (T) -> String,
): List<T> {

    val map = mutableMapOf<String, T>().apply {
        firstList.forEach { this[getUid(it)] = it }
        secondList.forEach { this[getUid(it)] = it }
    }

    // A mutable map keeps insertion order, and replacing a value does not move its key, which is
    // what keeps the first-appearance order.
    return map.values.toList()
}
