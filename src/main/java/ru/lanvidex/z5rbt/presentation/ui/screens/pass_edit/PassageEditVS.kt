/*
 * Holds an immutable snapshot of the pass-edit screen that is replaced through copy. initial()
 * gives the starting values: no toast, an empty message, no devices, no navigation and the splash
 * screen's initial state.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit

import ru.lanvidex.z5rbt.domain.entity.DeviceWithKeysBleDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

data class PassageEditVS(
    val showToast: Boolean,
    val toastMess: UiText,
    val devicesWithKey: List<DeviceWithKeysBleDto>,
    val isNavigateBack: Boolean,
    val splashVS: SplashVS,
) {
    companion object {
        fun initial() =
            PassageEditVS(
                showToast = false,
                toastMess = UiText.empty,
                devicesWithKey = emptyList(),
                isNavigateBack = false,
                splashVS = SplashVS.initial()
            )
    }
}
