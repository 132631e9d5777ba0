/*
 * Lists the actions the support view model handles; only DropDb carries data, the Android Context
 * it uses to delete the database.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.support

import android.content.Context

sealed class SupportIntent {
    data object ShareLogs : SupportIntent()
    data object ClearedFile : SupportIntent()
    data object ClearedToast : SupportIntent()
    data object ClearedCash : SupportIntent()
    data class DropDb(val context: Context) : SupportIntent()
}
