/*
 * Holds a parameterless composable lambda that renders StartScreenInfo.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.start

import androidx.compose.runtime.Composable

internal val lambda1: @Composable () -> Unit = @Composable {
    StartScreenInfo()
}
