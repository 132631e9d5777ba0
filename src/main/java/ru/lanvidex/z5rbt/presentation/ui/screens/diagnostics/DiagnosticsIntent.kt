/*
 * Declares the closed set of actions the diagnostics screen can send: state updates, starting
 * diagnostics for a device, sending commands, clearing a toast and disconnects.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics

import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS

/**
 * Being sealed, a when over these intents can be checked for exhaustiveness at compile time.
 */
sealed class DiagnosticsIntent {
	data class UpdateState(val state: SplashVS) : DiagnosticsIntent()
	data class OnStartDiagnostic(val uuidDevice: String) : DiagnosticsIntent()
	data class OnSendCommand(val command: CommandToDevice) : DiagnosticsIntent()
	data object ClearedToast : DiagnosticsIntent()
	data object DisconnectByDevice : DiagnosticsIntent()
}
