/*
 * Asks the injected ConnectionRepository to disconnect the given DeviceDto, passing it on
 * unchanged; the use case yields Unit and adds no checks.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class DisconnectDeviceUseCase @Inject constructor(private val repo: ConnectionRepository): UseCase<DeviceDto, Unit> {
    /**
     * The param is forwarded as is.
     */
    override suspend fun execute(param: DeviceDto) {
        repo.disconnectDevice(param)
    }
}
