/*
 * Holds the settings screen state in one StateFlow and turns screen intents into coroutines on the
 * IO dispatcher. The theme mode is kept in sync by a collection started at construction. The
 * update check result, the log file and the logout flag enter state only after their calls return.
 * Theme, key format and password changes are only passed to their use cases, and their results
 * never reach state. Every state change goes through setState, which applies a reducer atomically.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.settings

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.domain.usecase.net.ChangeUserPassUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.LogoutUserUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.GetFileLogsUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.GetThemeModeUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.HasVersionUpdateAppUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.SaveKeyFormatUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.SaveThemeUseCase
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM

@HiltViewModel
class SettingsVM @Inject constructor(
    private val getThemeModeUseCase: GetThemeModeUseCase,
    private val saveThemeUseCase: SaveThemeUseCase,
    private val getFileLogsUseCase: GetFileLogsUseCase,
    private val changeUserPassUseCase: ChangeUserPassUseCase,
    private val logoutUserUseCase: LogoutUserUseCase,
    private val hasVersionUpdateAppUseCase: HasVersionUpdateAppUseCase,
    private val saveKeyFormatUseCase: SaveKeyFormatUseCase,
) : BaseVM() {

    /**
     * Starts from SettingsState.initial(), and the screen reads it only through the read-only
     * state below.
     */
    private val _state = MutableStateFlow(SettingsState.initial())
    val state = _state.asStateFlow()

    init {
        // Launched in init so the stored theme mode is observed before any intent arrives, and
        // each emitted mode replaces themeMode in state.
        scope.launch(Dispatchers.IO) {
            getThemeModeUseCase.execute().collect { mode ->
                setState { copy(themeMode = mode) }
            }
        }
    }

    /**
     * Single entry point for the screen. Each branch starts its own coroutine except ClearedFile,
     * which updates state at once on the caller's thread.
     */
    fun processIntents(intent: SettingsIntent) {
        when (intent) {
            is SettingsIntent.OnStartSceen -> onStartScreen()
            is SettingsIntent.OnChangeTheme -> changeTheme(intent.mode)
            is SettingsIntent.OnChangeKeyFormat -> changeKeyFormat(intent.format)
            is SettingsIntent.ShareLogs -> shareLogs()
            is SettingsIntent.ClearedFile -> clearedFile()
            is SettingsIntent.OnChangePass -> changeUserPass(intent.oldPass, intent.newPass)
            is SettingsIntent.OnLogout -> logoutUser()
        }
    }
    private fun logoutUser(){
        scope.launch(Dispatchers.IO) {
            logoutUserUseCase.execute()
            // The flag is set only after execute returns; if it throws, logout stays false.
            setState { copy(logout = true) }
        }
    }

    private fun changeUserPass(oldPass: String, newPass: String) {
        val userPass = ChangeUserPassUseCase.UserPassDto(oldPass, newPass)
        scope.launch(Dispatchers.IO) {
            changeUserPassUseCase.execute(userPass)
        }
    }

    private fun onStartScreen() {
        scope.launch(Dispatchers.IO) {
            // versionUpdate is replaced with whatever execute returns, so a later start of the
            // screen overwrites an earlier result.
            val updateDto = hasVersionUpdateAppUseCase.execute()
            setState { copy(versionUpdate = updateDto) }
        }
    }

    private fun changeTheme(mode: AppThemeMode) {
        scope.launch(Dispatchers.IO) {
            // Nothing is written to state here, and the new mode reaches themeMode only if the
            // flow collected in init emits it.
            saveThemeUseCase.execute(mode)
        }
    }

    private fun changeKeyFormat(format: KeyInputFormat) {
        scope.launch(Dispatchers.IO) {
            saveKeyFormatUseCase.execute(format)
        }
    }

    private fun shareLogs() {
        scope.launch(Dispatchers.IO) {
            // A null result leaves fileLogs as it was, so an earlier file stays in state until
            // ClearedFile resets it.
            getFileLogsUseCase.execute()?.let { file ->
                setState { copy(fileLogs = file) }
            }
        }
    }

    private fun clearedFile() {
        // StateFlow drops a value equal to the current one, so fileLogs has to be reset before the
        // same file can be offered again.
        setState { copy(fileLogs = null) }
    }

    /**
     * update retries the reducer if another coroutine changed the value meanwhile, so concurrent
     * reducers do not lose each other's writes, and a reducer may run more than once.
     */
    fun setState(stateReducer: SettingsState.() -> SettingsState) {
        _state.update { it.stateReducer() }
    }
}
