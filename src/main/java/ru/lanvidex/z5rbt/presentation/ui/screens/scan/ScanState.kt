/*
 * Holds everything the scan screen draws in one data class, and initial() builds its starting
 * value.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan

import androidx.compose.runtime.Stable
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

@Stable
data class ScanState(
    var devices: List<DeviceDto>,
    var showProgress: Boolean,
    val splashVS: SplashVS,
    val showToast: Boolean,
    val toastMess: UiText,
    val refreshing: Boolean,
){
    companion object{

        /**
         * Starts with no devices, no progress or refresh indicator, no toast shown, empty toast
         * text and the splash view state's own initial value.
         */
        fun initial(): ScanState {
            return ScanState(
                devices = emptyList(),
                showProgress = false,
                splashVS = SplashVS.initial(),
                showToast = false,
                toastMess = UiText. empty,
                refreshing = false,
            )
        }
    }
}
