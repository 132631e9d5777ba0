/*
 * Holds the config screen's immutable state: the selected device, progress and toast flags with
 * their messages, the loaded ACConfigDto, a flag for navigating to scanning, and the splash state.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.config

import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

data class ConfigViewState(
    val device: DeviceDto?,
    val showProgress: Boolean, val progressMess: UiText,
    val showToast:Boolean, val toastMess: UiText,
    val acConfigDto: ACConfigDto?,

    val navigateToScan: Boolean,
    val splashVS: SplashVS
) {
    companion object {
        /**
         * The arguments are positional, so they must keep the constructor's order: no device,
         * progress hidden, toast hidden, both messages empty, no config, no navigation, and the
         * splash state from SplashVS.defaultConnected().
         */
        fun initial() = ConfigViewState(
            null, false, UiText.empty, false,
            UiText.empty, null, false,SplashVS.defaultConnected())
    }
}
