/*
 * Exposes the connection repository's devices StateFlow, which holds a set of DeviceDto.
 * Collectors receive the current set first and then every replacement set.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class CollectDevicesUseCase @Inject constructor(
    private val repo: ConnectionRepository
) : NoParamUseCase<StateFlow<Set<DeviceDto>>> {
    /**
     * The set may be empty; callers must handle that.
     */
    override suspend fun execute() = repo.devices
}
