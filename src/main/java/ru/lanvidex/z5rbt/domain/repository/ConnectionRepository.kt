package ru.lanvidex.z5rbt.domain.repository

import kotlinx.coroutines.flow.StateFlow
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.domain.entity.response.DeviceResponseDto

/**
 * State is exposed through StateFlow, so a new collector gets the latest value at once and equal
 * consecutive values are not re-emitted.
 */
interface ConnectionRepository {
    val data: StateFlow<BaseItem?>
    val statusBroker: StateFlow<StatusConnectedDto>
    val responseDevice: StateFlow<DeviceResponseDto>
    /**
     * A Set, so a device equal to one already held appears only once.
     */
    val devices: StateFlow<Set<DeviceDto>>

    suspend fun connectToBroker()
    suspend fun startScanningBLE()
    suspend fun stopScanningBle()
    suspend fun disconnectDevice(params: DeviceDto)
    suspend fun connectByDevice(device: DeviceDto?)
    suspend fun clearData(item: BaseItem)
    suspend fun onClearedApp()
    suspend fun onSendCommand(commandToDevice: CommandToDevice)
    suspend fun removeFromScanned(device: DeviceDto)
    /**
     * Nullable result; callers must handle a uuid with no matching device.
     */
    suspend fun getDeviceByUUID(uuid: String): DeviceDto?
    suspend fun clearScanning()
    /**
     * Resets the device response. With [handled], only while the response is still that one, so a
     * response that came in meanwhile is kept for its reader.
     */
    suspend fun clearStateDevice(handled: DeviceResponseDto? = null)
}
