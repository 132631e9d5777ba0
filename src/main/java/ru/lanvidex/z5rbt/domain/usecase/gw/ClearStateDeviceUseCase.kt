/*
 * Clears device state in the connection repository in one of two ways: the no-argument execute
 * clears it outright, and the overload passes in the response the caller already handled.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.response.DeviceResponseDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class ClearStateDeviceUseCase @Inject constructor(
    private val repo: ConnectionRepository
) : NoParamUseCase<Unit> {
    override suspend fun execute() {
        repo.clearStateDevice()
    }

    /** Clears the response only while it is still [handled]. */
    suspend fun execute(handled: DeviceResponseDto?) {
        repo.clearStateDevice(handled)
    }
}
