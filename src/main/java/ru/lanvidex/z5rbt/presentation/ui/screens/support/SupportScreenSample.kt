package ru.lanvidex.z5rbt.presentation.ui.screens.support

import androidx.compose.runtime.Composable

/**
 * Every callback is a no-op, so tapping any action does nothing.
 */
internal val SupportScreenSample: @Composable (() -> Unit) = {
    // First parameter is left at its default value
    SupportScreen(
        onBackPressed = {},
        onClearedCash = {},
        onDropDB = {},
        onShareLogs = {},
    )
}
