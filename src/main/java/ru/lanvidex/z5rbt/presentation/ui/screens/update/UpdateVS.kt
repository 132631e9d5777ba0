/*
 * Holds one immutable snapshot of the update screen's state: the device, the toast, update and
 * download progress, navigation and finish flags, and an embedded splash state. initial() supplies
 * the starting snapshot.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update

import ru.lanvidex.z5rbt.domain.entity.DataUpdateDeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

/**
 * Being a data class, a change is made through copy() with new values, and equality compares all
 * fourteen fields.
 */
data class UpdateVS(
    val device: DeviceDto?,
    val showToast: Boolean,
    val toastMess: UiText,
    val percentUpdate: Int,
    val startUpdating: Boolean,
    val dataUpdateDeviceDto: DataUpdateDeviceDto?,
    val navigateToScan: Boolean,
    val finishUpdate: Boolean,
    val showProgress: Boolean,
    val progressMess: UiText,
    val splashVS: SplashVS,
    val startDownload: Boolean,
    val updateInfoDto: UpdateInfoDto?,

    val progressDownload: Float,
) {
    companion object {
        /**
         * Every flag starts false, both progress values start at zero, the nullable data starts
         * null, both messages start as UiText.empty, and splashVS starts as
         * SplashVS.defaultConnected().
         */
        fun initial(): UpdateVS {
            return UpdateVS(
                device = null,
                showToast = false,
                toastMess = UiText.empty,
                percentUpdate = 0,
                startUpdating = false,
                dataUpdateDeviceDto = null,
                navigateToScan = false,
                finishUpdate = false,
                showProgress = false,
                progressMess = UiText.empty,
                splashVS = SplashVS.defaultConnected(),
                startDownload = false,
                updateInfoDto = null,
                progressDownload = 0f,
            )
        }
    }
}
