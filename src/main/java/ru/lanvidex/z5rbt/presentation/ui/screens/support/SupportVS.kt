/*
 * Immutable snapshot the support screen renders; initial() starts with no restart pending, no log
 * file and no toast, with an empty message.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.support

import java.io.File

import ru.lanvidex.z5rbt.presentation.utils.UiText

data class SupportVS(
    val restartApp: Boolean,
    val fileLogs: File?,
    val showToast: Boolean,
    val toastMess: UiText
) {
    companion object {
        fun initial() = SupportVS(
            restartApp = false,
            fileLogs = null,
            showToast = false,
            toastMess = UiText.Companion.empty
        )
    }
}
