/*
 * Immutable state for the app-update screen: download progress, the downloaded APK file, install
 * permission, update details, and flags that trigger navigation back, a toast or the start of a
 * download.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update_app

import java.io.File

import ru.lanvidex.z5rbt.domain.entity.StartLogicDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.presentation.utils.UiText

data class UpdateAppVS(
    val logic: StartLogicDto?,
    val progress: Float,
    val fileApk: File?,
    val permissionInstall: Boolean,
    val updateInfoDto: UpdateInfoDto?,
    val navigateUp: Boolean,
    val showToast: Boolean,
    val toastMess: UiText,
    val startDownload: Boolean
) {

    companion object {
        /**
         * Starting state: no file or update data yet, progress 0, every flag false, empty toast
         * text.
         */
        fun initial() = UpdateAppVS(
            logic = null,
            progress = 0f,
            fileApk = null,
            permissionInstall = false,
            updateInfoDto = null,
            navigateUp = false,
            showToast = false,
            toastMess = UiText.empty,
            startDownload = false
        )
    }
}
