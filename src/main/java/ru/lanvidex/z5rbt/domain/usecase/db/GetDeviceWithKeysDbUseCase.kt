/*
 * Returns the list of devices with their BLE key data straight from the repository's
 * getAllDevicesWithBle, with no filtering or mapping.
 */
package ru.lanvidex.z5rbt.domain.usecase.db

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.DeviceWithKeysBleDto
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class GetDeviceWithKeysDbUseCase @Inject constructor(
    private val repo: DbRepository
) : NoParamUseCase<List<DeviceWithKeysBleDto>> {
    override suspend fun execute() = repo.getAllDevicesWithBle()
}
