/*
 * Renders ScanScreen with seven devices copied from emptyDevice(), each changed only in the fields
 * its copy sets, and with a splash state whose connection status is CONNECTED.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan

import androidx.compose.runtime.Composable
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.emptyDevice

/**
 * Sample scan state covering a named device, a server-ready one, a connected one with error logs
 * and a hard-coded version, and entries lacking version fields. All callbacks are no-ops.
 */
@Composable
internal fun ScanScreenSample() {
    // Starting from ScanState.initial() and emptyDevice() leaves every field the sample does not
    // set at its ordinary default. doorControl takes two arguments, and the sample ignores both.
    ScanScreen(
        state = ScanState.initial().copy(
            devices = listOf(
                emptyDevice().copy(
                    name = " \u041e\u0444\u0438\u0441 \u0432 \u043a\u043e\u043c\u043d\u0430\u0442\u0443 405 \u0441\u043a\u043b\u0430\u0434 ",
                    address = "sssss",
                    version = "1.2.3"
                ),
                emptyDevice().copy(
                    address = "sasa",
                    version = "1.2.3",
                    readyUpdateServer = true
                ),
                emptyDevice().copy(
                    address = "asde33",
                    version = "1.2.3",
                    versionHardCode = "0.1.1",
                    returnsErrorLogs = true,
                    readyUpdateServer = true,
                    isConnected = true,
                    readyUpdateVer = true
                ),
                emptyDevice().copy(
                    address = "ad32",
                    version = "1.2.3"
                ),
                emptyDevice().copy(
                    address = "wqd3rf",
                    version = "1.2.3"
                ),
                emptyDevice().copy(
                    address = "dsa",
                    versionHardCode = "1.2.3"
                ),
                emptyDevice().copy(
                    address = "ad3d3",
                    isConnected = true
                )
            ),
            splashVS = SplashVS.initial().copy(
                statusConnected = StatusConnectedDto.CONNECTED
            )
        ),
        connect = { },
        disconnect = { },
        offSharedFirmware = { },
        doorControl = { _, _ -> }
    )
}
