/*
 * Holds one composable lambda that renders SettingsScreen from SettingsState.initial() with
 * versionUpdate replaced by defaultUpdateInfo(), so the shown state carries update info; every
 * callback passed in does nothing.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.settings

import androidx.compose.runtime.Composable
import ru.lanvidex.z5rbt.presentation.utils.defaultUpdateInfo

@Suppress("TestFunctionName")
object ComposableSingletonsSettingsScreenKt {
    @JvmField
    val lambda1: @Composable (() -> Unit) = {
        SettingsScreen(
            state = SettingsState.initial().copy(versionUpdate = defaultUpdateInfo()),
            onChangeTheme = {},
            onChangeKeyFormat = {},
            onShareLog = {},
            onChangePass = { _, _ -> },
            onLogout = {},
            navigateToUpdateApp = {},
            )
    }
}
