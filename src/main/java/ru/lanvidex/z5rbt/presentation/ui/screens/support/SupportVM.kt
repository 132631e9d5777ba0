/*
 * Turns support-screen intents into updates of one SupportVS flow that the UI observes.
 * processIntents routes each intent to a handler. Database deletion, log fetching and cache
 * clearing run on Dispatchers.IO in the inherited scope, then record their outcome through
 * setState. ClearedFile and ClearedToast reset the fields that ShareLogs and ClearedCash set, so a
 * file or toast stays in state until its matching clear intent arrives.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.support

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate

import ru.lanvidex.z5rbt.domain.usecase.settings.ClearCacheUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.GetFileLogsUseCase
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.utils.UiText

@HiltViewModel
class SupportVM @Inject constructor(
    private val clearCacheUseCase: ClearCacheUseCase,
    private val getFileLogsUseCase: GetFileLogsUseCase,
) : BaseVM() {

    private val _state: MutableStateFlow<SupportVS> = MutableStateFlow(SupportVS.initial())
    val state: StateFlow<SupportVS> = _state.asStateFlow()

    fun processIntents(intent: SupportIntent) {
        when (intent) {
            is SupportIntent.DropDb -> dropDb(intent.context)
            SupportIntent.ShareLogs -> shareLogs()
            SupportIntent.ClearedFile -> clearedFile()
            SupportIntent.ClearedCash -> clearedCash()
            // Resets the message as well as the flag, so no stale text remains for the next toast.
            SupportIntent.ClearedToast -> setState { copy(showToast = false, toastMess = UiText.empty) }
        }
    }


    private fun dropDb(context: Context) {
        scope.launch(Dispatchers.IO) {
            context.deleteDatabase("es-z5r-bt-db")
            // restartApp turns true only after deleteDatabase has returned in this coroutine.
            setState { copy(restartApp = true) }
        }
    }

    private fun shareLogs() {
        scope.launch (Dispatchers.IO) {
            val mayBeFile = getFileLogsUseCase.execute()
            // A null result leaves the state untouched, so fileLogs keeps whatever value it
            // already had.
            mayBeFile?.let {file ->
                setState { copy(fileLogs = file) }
            }
        }
    }

    private fun clearedFile() {
        setState { copy(fileLogs = null) }
    }

    private fun clearedCash() {
        scope.launch (Dispatchers.IO) {
            clearCacheUseCase.execute()
            setState { copy(
                showToast = true,
                toastMess = UiText.res(R.string.support_cache_cleared)
            ) }
        }
    }

    private fun setState(stateReducer: SupportVS.() -> SupportVS) {
        // getAndUpdate reruns the reducer if another update lands first, so changes from IO
        // coroutines and the main thread are not lost; the returned old value is ignored.
        _state.getAndUpdate { state ->
            val newState = state.stateReducer()
            newState
        }
    }
}
