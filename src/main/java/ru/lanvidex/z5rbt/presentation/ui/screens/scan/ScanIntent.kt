/*
 * Defines the closed set of actions the scan screen can send: starting or stopping a scan,
 * clearing the toast, restarting, sharing or unlinking a device, passing a splash view state, and
 * an app-creation event.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan

import androidx.compose.runtime.Stable
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS

/**
 * Being sealed, a when over ScanIntent can list every case without an else branch.
 */
sealed class ScanIntent {
    @Stable
    data object ClearedToast: ScanIntent()

    @Stable
    data object OnStartScanning: ScanIntent()

    @Stable
    data object OnStopScanning: ScanIntent()

    @Stable
    data class UpdateState(val state: SplashVS): ScanIntent()


    @Stable
    data class RestartScan(val showIndication: Boolean): ScanIntent()

    /**
     * Pairs the chosen device with a phone string in one intent.
     */
    @Stable
    data class OnShareDevice(
        val device: DeviceDto,
        val phone: String
    ): ScanIntent()

    @Stable
    data object OnCreateApp: ScanIntent()

    @Stable
    data class UnlinkDevice(val device: DeviceDto): ScanIntent()
}
