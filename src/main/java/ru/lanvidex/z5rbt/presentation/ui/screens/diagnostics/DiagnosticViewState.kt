/*
 * Holds one immutable snapshot of the diagnostics screen; the preview in this package builds it
 * from initial() and sets device and progress text through copy.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.DiagnosticDeviceDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

data class DiagnosticViewState(
    val device: DeviceDto?,
    val showProgress: Boolean,
    val progressMess: UiText,
    val showToast: Boolean,
    val toastMess: UiText,
    val diagnostic: DiagnosticDeviceDto?,
    val navigateToScan: Boolean,
    val splashVS: SplashVS
) {
    companion object {
        /**
         * Starting state: no device or diagnostic result, progress, toast and scan navigation off,
         * empty messages, and splash at its default connected value.
         */
        fun initial(): DiagnosticViewState {
            return DiagnosticViewState(
                device = null,
                showProgress = false,
                progressMess = UiText.empty,
                showToast = false,
                toastMess = UiText.empty,
                diagnostic = null,
                navigateToScan = false,
                splashVS = SplashVS.defaultConnected()
            )
        }
    }
}
