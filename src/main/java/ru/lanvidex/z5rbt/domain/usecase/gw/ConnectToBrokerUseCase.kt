/*
 * Exposes connecting to the broker as a use case with no parameter, delegating directly to the
 * injected ConnectionRepository.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class ConnectToBrokerUseCase @Inject constructor(private val repo: ConnectionRepository): NoParamUseCase<Unit> {
    override suspend fun execute() {
        // No try or catch here, so any repository failure reaches the caller.
        repo.connectToBroker()
    }
}
