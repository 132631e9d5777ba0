/*
 * Splash view state pairing a network flag with broker connection status; isNotAvailable combines
 * them.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.splash

import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto

data class SplashVS(val network: Boolean, val broker: StatusConnectedDto) {
    fun isNotAvailable(): Boolean {
        return !network || broker != StatusConnectedDto.CONNECTED
    }

    companion object {
        /**
         * Starts with the network up but the broker disconnected, so isNotAvailable is true.
         */
        fun initial(): SplashVS = SplashVS(true, StatusConnectedDto.DISCONNECT)

        fun defaultConnected(): SplashVS = SplashVS(true, StatusConnectedDto.CONNECTED)
    }
}
