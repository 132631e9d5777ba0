/*
 * Asks the network repository for the latest firmware update information for the given device and
 * returns the result unchanged; a null result reaches the caller as is.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class GetLastFmwDeviceUseCase @Inject constructor(private val repo: NetRepository) :
    UseCase<DeviceDto, UpdateInfoDto?> {

    override suspend fun execute(param: DeviceDto): UpdateInfoDto? {
        return repo.getLastFmwDevice(param)
    }
}
