/*
 * Immutable snapshot of what the settings screen shows, changed only through copy. initial()
 * yields the system theme, no log file, logout false and no update info.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.settings

import java.io.File

import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto

data class SettingsState(
    val themeMode: AppThemeMode,
    val fileLogs: File?,
    val logout: Boolean,
    val versionUpdate: UpdateInfoDto?
    ){
    companion object{
        fun initial() = SettingsState(
            themeMode = AppThemeMode.SYSTEM,
            fileLogs = null,
            logout = false,
            versionUpdate = null
        )
    }
}
