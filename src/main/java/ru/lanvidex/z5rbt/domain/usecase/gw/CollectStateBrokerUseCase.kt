/*
 * Exposes the connection repository's statusBroker StateFlow of nullable StatusConnectedDto.
 * Collectors get the current broker status, possibly null, and then every change.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class CollectStateBrokerUseCase @Inject constructor(
    private val repo: ConnectionRepository
) : NoParamUseCase<StateFlow<StatusConnectedDto?>> {
    override suspend fun execute() = repo.statusBroker
}
