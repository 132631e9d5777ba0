/*
 * Holds one immutable snapshot of the device info screen, built from initial() and changed with
 * data-class copy.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.device

import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

/**
 * Only device and acConfigDto are nullable, so screen code needs null checks just for those two;
 * every other field always holds a value.
 */
data class DeviceInfoViewState(
    val device: DeviceDto?,
    val showProgress: Boolean,
    val progressMess: UiText,
    val showToast: Boolean,
    val toastMess: UiText,
    val acConfigDto: ACConfigDto?,
    val navigateToScan: Boolean,
    val logs: List<BaseLogDto>,
    val splashVS: SplashVS,
    val showDialogLinked: Boolean
) {
    companion object {
        /**
         * Starting state: device and config null, logs empty, all four flags false, both messages
         * empty, and splash set to its default connected value.
         */
        fun initial(): DeviceInfoViewState = DeviceInfoViewState(
            device = null,
            showProgress = false,
            progressMess = UiText.empty,
            showToast = false,
            toastMess = UiText.empty,
            acConfigDto = null,
            navigateToScan = false,
            logs = listOf(),
            splashVS = SplashVS.defaultConnected(),
            showDialogLinked = false
        )
    }
}
