/*
 * A view model drives the app-update screen. Intents enter through processIntents, which stores
 * the update info, records whether installing is permitted and starts a single collector of
 * downloader events. A download request either reuses a saved APK of the same version or asks the
 * downloader to fetch the file. Progress, finish and failure events are folded into one
 * UpdateAppVS StateFlow through setState. A finished download is saved as its version and file
 * URI, so later requests can skip downloading.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update_app

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.net.Uri

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.lanvidex.z5rbt.domain.entity.LastDownloadDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.CriticalToast
import ru.lanvidex.z5rbt.domain.entity.appItem.DownloadFileFinished
import ru.lanvidex.z5rbt.domain.entity.appItem.ProgressDownload
import ru.lanvidex.z5rbt.domain.usecase.download.ClearStateDownloaderUseCase
import ru.lanvidex.z5rbt.domain.usecase.download.CollectProgressDownloadUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.StartDownloadUseCase
import ru.lanvidex.z5rbt.domain.usecase.store.GetLastDownloadUseCase
import ru.lanvidex.z5rbt.domain.usecase.store.SaveLastDownloadUseCase
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.isInstallPermissionGranted
import ru.lanvidex.z5rbt.presentation.utils.toUiText

@HiltViewModel
class UpdateAppVM @Inject constructor(
    private val startDownloadUseCase: StartDownloadUseCase,
    private val collectProgressDownloadUseCase: CollectProgressDownloadUseCase,
    private val getLastDownloadUseCase: GetLastDownloadUseCase,
    private val saveLastDownloadUseCase: SaveLastDownloadUseCase,
    private val clearStateDownloaderUseCase: ClearStateDownloaderUseCase
) : BaseVM() {

    /**
     * Holds the progress collector, so repeated InitConfiguration intents can tell whether one is
     * already running.
     */
    private var jobDownload: Job? = null

    private val _state = MutableStateFlow(UpdateAppVS.initial())
    val state: StateFlow<UpdateAppVS> = _state.asStateFlow()
    /**
     * InitConfiguration is expected first, because saveLastDownload reads updateInfoDto from
     * state.
     */
    fun processIntents(intent: UpdateAppIntent) {
        when (intent) {
            is UpdateAppIntent.InitConfiguration -> {
                setState { copy(updateInfoDto = intent.updateInfo) }
                checkPermissions(intent.context)
                collectData()
            }

            is UpdateAppIntent.DownloadFile -> {
                startDownload(intent.updateInfoDto)
            }

            is UpdateAppIntent.ClearedToast -> {
                clearedToast()
            }
        }
    }

    private fun clearedToast() {
        // Resets the downloader's stored state, then hides the toast and empties its message.
        scope.launch(Dispatchers.IO) {
            clearStateDownloaderUseCase.execute()
            setState { copy(showToast = false, toastMess = UiText.empty) }
        }
    }

    private fun collectData() {
        // A still-active collector is kept, so events are never handled twice.
        if (jobDownload?.isActive == true) return

        jobDownload = scope.launch(Dispatchers.IO) {
            collectProgressDownloadUseCase.execute()
                .collect { item ->
                    updateDownload(item)
                }
        }
    }

    private fun startDownload(updateInfoDto: UpdateInfoDto) {
        setState { copy(startDownload = true) }
        scope.launch(Dispatchers.IO) {
            val lastDownload = getLastDownloadUseCase.execute()

            // Reuse the previously downloaded APK if it has the same version and is still on disk
            if (lastDownload != null
                && updateInfoDto.version == lastDownload.version
                && lastDownload.url.isNotEmpty()
            ) {
                // Turns the stored file URI back into a path. A missing or empty file gives null,
                // so the step below falls through to a fresh download.
                val fileApk =
                    Uri.parse(lastDownload.url).path?.let { File(it) }?.let { if (it.exists() && it.length() > 0) { it } else null }
                setState { copy(fileApk = fileApk) }
            }

            // Reads state after the reuse step. Any file already set, whether reused or from a
            // finished download, stops a new download from starting.
            if (_state.value.fileApk == null) {
                startDownloadUseCase.execute(
                    StartDownloadUseCase.StartDownloadParams(
                        url = updateInfoDto.urlDownload,
                        fileName = updateInfoDto.fileName
                    )
                )
            }
        }
    }

    /**
     * Null items and item types not handled here are ignored.
     */
    private fun updateDownload(protocol: BaseItem?) {
        when (protocol) {
            is ProgressDownload -> {
                setState { copy(progress = protocol.progress) }
            }

            is DownloadFileFinished -> {
                // Saving runs in its own coroutine, so the state update below does not wait for
                // storage.
                saveLastDownload(protocol.file)
                setState { copy(fileApk = protocol.file) }
            }

            is CriticalToast -> {
                // A critical error both shows its message and asks the screen to navigate up.
                setState {
                    copy(
                        navigateUp = true,
                        showToast = true,
                        toastMess = protocol.message.toUiText()
                    )
                }
            }

            else -> {

            }
        }
    }

    private fun saveLastDownload(file: File) {
        // Captured before launching. A missing updateInfoDto saves the version as an empty string.
        val updateInfo = _state.value.updateInfoDto
        scope.launch(Dispatchers.IO) {
            saveLastDownloadUseCase.execute(
                LastDownloadDto(
                    version = updateInfo?.version ?: "",
                    url = Uri.fromFile(file).toString()
                )
            )
        }
    }

    private fun checkPermissions(context: Context) {
        setState {
            copy(permissionInstall = isInstallPermissionGranted(context))
        }
    }

    /**
     * MutableStateFlow.update retries the reducer if another coroutine changed state in between,
     * so concurrent IO updates keep each other's fields. The reducer may therefore run more than
     * once and must stay free of side effects.
     */
    private fun setState(stateReducer: UpdateAppVS.() -> UpdateAppVS) {
        _state.update { currentState -> currentState.stateReducer() }
    }
}
