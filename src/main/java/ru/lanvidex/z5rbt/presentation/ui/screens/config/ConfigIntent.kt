/*
 * Closed set of config-screen intents, so a when over ConfigIntent can cover every case without an
 * else branch.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.config

import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS

sealed class ConfigIntent {
    data class OnInitConfig(val uuidDevice: String): ConfigIntent()
    data class OnSendCommand(val command: CommandToDevice): ConfigIntent()
    /**
     * Carries a view state from the splash screen package.
     */
    data class UpdateState(val state: SplashVS): ConfigIntent()
    data object DisconnectByDevice: ConfigIntent()
    data object ClearedToast: ConfigIntent()
}
