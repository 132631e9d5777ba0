/*
 * Asks the connection repository to connect to one chosen device.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class ConnectByDeviceUseCase @Inject constructor(
    private val repo: ConnectionRepository
) : UseCase<DeviceDto?, Unit> {
    override suspend fun execute(param: DeviceDto?) {
        // The nullable device is passed through as is, and this class does no null check of its
        // own.
        repo.connectByDevice(param)
    }
}
