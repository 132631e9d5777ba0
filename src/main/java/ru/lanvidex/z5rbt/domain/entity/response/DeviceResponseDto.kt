/*
 * Defines the closed set of responses and events a device interaction can yield: diagnostics,
 * configuration, key operations, firmware update progress and user-facing messages. Because the
 * class is sealed, a `when` over it can be exhaustive without an else branch.
 */
package ru.lanvidex.z5rbt.domain.entity.response

import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.DiagnosticDeviceDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.appItem.AppMessage

sealed class DeviceResponseDto {
    data object None : DeviceResponseDto()
    data object LinkedDevice : DeviceResponseDto()

    /**
     * Time defaults to creation in epoch milliseconds and counts in data-class equality, so
     * identical diagnostics built at different moments compare unequal.
     */
    data class DiagnosticResponse(
        val time: Long = System.currentTimeMillis(),
        val diag: DiagnosticDeviceDto
    ) : DeviceResponseDto()

    data class ConfigurationResponse(
        val time: Long = System.currentTimeMillis(),
        val configuration: ACConfigDto
    ) : DeviceResponseDto()

    data class OnKeyReading(
        val time: Long = System.currentTimeMillis(),
        val key: KeyDto
    ) : DeviceResponseDto()

    data class KeyRemoved(
        val time: Long = System.currentTimeMillis(),
        val key: KeyDto
    ) : DeviceResponseDto()

    data class KeyVerified(
        val time: Long = System.currentTimeMillis(),
        val status: Boolean
    ) : DeviceResponseDto()

    data object ReloadingKeyDb : DeviceResponseDto()
    /**
     * Unlike the other timed events, time comes last here, so positional construction passes both
     * counts first.
     */
    data class OnKeyCount(
        val controllerKeys: Int,
        val maxKeys: Int,
        val time: Long = System.currentTimeMillis()
    ) : DeviceResponseDto()

    data class OnUpdateFmPercent(val percent: Int) : DeviceResponseDto()
    data object OnStartingUpdate : DeviceResponseDto()
    /**
     * The message is nullable, so progress can be toggled without any text.
     */
    data class OnShowProgress(
        val mess: AppMessage?,
        val showProgress: Boolean
    ) : DeviceResponseDto()

    data class OnShowToast(
        val mess: String
    ) : DeviceResponseDto()

    data class OnUpdatePercentLoading(
        val percent: Int,
        val mess: AppMessage,
        val showProgress: Boolean
    ) : DeviceResponseDto()

    data class OnMessageFromDevice(
        val mess: AppMessage
    ) : DeviceResponseDto()

    data object OnResetUpdate : DeviceResponseDto()
    data object OnFinishUpdate : DeviceResponseDto()
    data object Rebooting : DeviceResponseDto()
    data object NotRealized : DeviceResponseDto()
}
