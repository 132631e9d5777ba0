package ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics

import androidx.compose.runtime.Composable
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.emptyDevice

// Diagnostic screen content with an empty device in the "connecting" state
internal val lambda1: @Composable () -> Unit = {
    Diagnostic(
        state = DiagnosticViewState.initial().copy(
            device = emptyDevice(),
            showProgress = false,
            progressMess = UiText.Plain("Подключение")
        ),
        onBackPressed = {},
        onDisconnect = {}
    )
}
