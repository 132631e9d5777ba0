/*
 * Removes the given device from the connection repository's scanned entries and returns Unit,
 * adding no logic of its own.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class UnlinkDeviceUserUseCase @Inject constructor(
    private val repo: ConnectionRepository
) : UseCase<DeviceDto, Unit> {
    override suspend fun execute(param: DeviceDto) {
        repo.removeFromScanned(param)
    }
}
