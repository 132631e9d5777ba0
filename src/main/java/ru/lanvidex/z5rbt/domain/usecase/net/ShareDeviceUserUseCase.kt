/*
 * Shares a device with another user identified by a phone string, through the network repository.
 * The nested params class bundles device and phone into the single argument the use case interface
 * accepts.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class ShareDeviceUserUseCase @Inject constructor(
    private val repo: ConnectionRepository,
    private val net: NetRepository
) : UseCase<ShareDeviceUserUseCase.ShareDeviceParams, Unit> {
    /**
     * Only NetRepository is called here, not ConnectionRepository.
     */
    override suspend fun execute(param: ShareDeviceParams) {
        net.shareDevice(param.device, param.phone)
    }

    data class ShareDeviceParams(
        val device: DeviceDto,
        val phone: String
    )
}
