/*
 * Gives callers the responseDevice StateFlow from the injected ConnectionRepository, whose value
 * is a DeviceResponseDto or null.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import ru.lanvidex.z5rbt.domain.entity.response.DeviceResponseDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class ResponseDeviceUseCase @Inject constructor(private val repo: ConnectionRepository): NoParamUseCase<StateFlow<DeviceResponseDto?>> {
    /**
     * Returns the flow rather than its current value, so collectors get each later response and
     * read .value for the latest.
     */
    override suspend fun execute(): StateFlow<DeviceResponseDto?> = repo.responseDevice
}
