/*
 * Lists the closed set of update-screen actions: four carry a payload, and three are singletons
 * with no data.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update

import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS

/**
 * Because the class is sealed, a when over it can cover every case without an else branch.
 */
sealed class UpdateIntent {
    data class OnInitUpdate(val uuidDevice: String): UpdateIntent()
    data class OnSendCommand(val command: CommandToDevice): UpdateIntent()
    data class OnChooseFile(val url: String): UpdateIntent()
    data class UpdateState(val state: SplashVS): UpdateIntent()
    data object DisconnectByDevice: UpdateIntent()
    data object ClearedToast: UpdateIntent()
    data object StartDownload: UpdateIntent()
}
