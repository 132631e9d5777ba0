/*
 * Defines a composable sample that draws DeviceNoneScreen from the initial device-info state.
 * Every callback is a no-op, so the screen renders without a real device or connection.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.device

import androidx.compose.runtime.Composable
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.emptyDevice

/**
 * Экран без подключённого устройства в состоянии подключения,
 * с пустыми обработчиками событий.
 */
internal val deviceNoneScreenSample: @Composable () -> Unit = {
    with(DeviceInfoViewState.initial()) {
        val device = emptyDevice()
        // copy keeps every other initial field and overrides three: the empty device becomes the
        // selected one, and a progress message is set while showProgress stays false.
        DeviceNoneScreen(
            copy(
                selectDevice = device,
                showProgress = false,
                progressMess = UiText.Plain("Подключение")
            ),
            onConnectToDevice = {},
            onCloseProgress = {},
            onClosedToast = {},
            onOpenRenameDialog = {},
        )
    }
}
