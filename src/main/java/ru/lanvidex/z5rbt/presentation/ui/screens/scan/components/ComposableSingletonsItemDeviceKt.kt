/*
 * Holds one composable lambda that renders ItemDevice for a sample device. The device is
 * emptyDevice() copied with a location, data and version set, isConnected true and isConnecting
 * false. All three callbacks ignore their input, and enabled is true.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan.components

import androidx.compose.runtime.Composable
import ru.lanvidex.z5rbt.presentation.utils.emptyDevice

@Suppress("TestFunctionName")
object ComposableSingletonsItemDeviceKt {
    @JvmField
    val lambda1: @Composable (() -> Unit) = {
        val device = emptyDevice()
            .copy(
                location = " Офис в комнату 405 склад ",
                data = "sssss",
                version = "1.2.3",
                isConnected = true,
                isConnecting = false
            )

        ItemDevice(deviceInfo = device, onClick = {}, onLongClick = {}, onUiAction = { _, _ -> }, enabled = true)
    }
}
