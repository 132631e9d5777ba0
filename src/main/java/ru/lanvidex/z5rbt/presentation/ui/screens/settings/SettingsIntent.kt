/*
 * Lists every action the settings screen can send. Because the class is sealed, a when over
 * SettingsIntent can cover all seven cases without an else branch.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.settings

import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat

sealed class SettingsIntent{
    data object OnStartSceen:SettingsIntent()
    data object OnLogout: SettingsIntent()
    data object ShareLogs: SettingsIntent()
    data object ClearedFile: SettingsIntent()
    data class OnChangeTheme(val mode: AppThemeMode): SettingsIntent()
    /**
     * oldPass is a var, so it can be reassigned after the intent is built, while newPass stays
     * fixed.
     */
    data class OnChangePass(var oldPass: String, val newPass: String): SettingsIntent()
    data class OnChangeKeyFormat(val format: KeyInputFormat): SettingsIntent()

}
