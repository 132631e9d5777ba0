/*
 * Holds one fixed composable that shows UpdateAppScreen mid-download, with progress at 0.2 and
 * install permission already granted.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update_app

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Every callback is empty, so actions on this screen change nothing.
 */
@Suppress("TestFunctionName")
object ComposableSingletonsUpdateAppScreen {
    // Экран обновления в состоянии загрузки
    @Suppress("PropertyName")
    internal val `lambda-1`: @Composable () -> Unit =
        {
            UpdateAppScreen(
                modifier = Modifier,
                vs = UpdateAppVS.initial().copy(
                    progress = 0.2f,
                    permissionInstall = true,
                    startDownload = true
                ),
                onRequestPermission = {},
                onInstall = {},
                onDownload = {},
                onPostpone = {}
            )
        }
}
