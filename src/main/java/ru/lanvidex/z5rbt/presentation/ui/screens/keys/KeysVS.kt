/*
 * Holds the state of the keys screen as one immutable value, with a factory for the state shown
 * before any device is known.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys

import java.io.File
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

/**
 * nextPage is the only field with a default value, so initial() leaves it at 0 without naming it.
 */
data class KeysVS(
    val device: DeviceDto?,
    val connected: Boolean,
    val showToast: Boolean,
    val toastMess: UiText,
    val uid: String?,
    val showProgress: Boolean,
    val progressMess: UiText,
    val percentLoading: Int,
    val keys: List<KeyDto>,
    val sizeKeys: Int,
    val nextPage: Int = 0,
    val devicesKeys: Int,
    val maxKeys: Int,
    val refresh: Boolean,
    val navigateToScan: Boolean,
    val fileKeys: File?,
    val splashVS: SplashVS,
) {
    companion object {
        /**
         * Starts with no device, uid or key file, empty texts and key list, all counts at zero and
         * every flag false, while splashVS comes from SplashVS.defaultConnected().
         */
        fun initial() = KeysVS(
            device = null,
            connected = false,
            showToast = false,
            toastMess = UiText.empty,
            uid = null,
            showProgress = false,
            progressMess = UiText.empty,
            percentLoading = 0,
            keys = listOf(),
            sizeKeys = 0,
            devicesKeys = 0,
            maxKeys = 0,
            refresh = false,
            navigateToScan = false,
            fileKeys = null,
            splashVS = SplashVS.defaultConnected()
        )
    }
}
