/*
 * Lists the actions the update-app screen accepts: clearing the toast, setting up from update info
 * and a context, and downloading the update file.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update_app

import android.content.Context

import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto

sealed class UpdateAppIntent {
    data object ClearedToast : UpdateAppIntent()

    data class InitConfiguration(
        val updateInfo: UpdateInfoDto,
        val context: Context
    ) : UpdateAppIntent()

    data class DownloadFile(
        val updateInfoDto: UpdateInfoDto
    ) : UpdateAppIntent()
}
