/*
 * Looks up a device by a UUID string through the injected ConnectionRepository and returns its
 * answer as is.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class GetDeviceByUUIDUseCase @Inject constructor(private val repo: ConnectionRepository): UseCase<String, DeviceDto?> {
    /**
     * Callers must handle a null result, since the return type is DeviceDto?.
     */
    override suspend fun execute(param: String) = repo.getDeviceByUUID(param)
}
