package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class CollectDevicesUseCase @Inject constructor(
    private val repo: ConnectionRepository
) : NoParamUseCase<List<DeviceDto>?> {
    /**
     * The result may be null as well as empty; callers must handle both.
     */
    override suspend fun execute() = repo.getDevices()
}
