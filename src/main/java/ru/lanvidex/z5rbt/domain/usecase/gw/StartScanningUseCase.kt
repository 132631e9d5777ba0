/*
 * Starts a BLE scan by delegating to the injected ConnectionRepository's startScanningBLE through
 * a use case with no parameter.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class StartScanningUseCase @Inject constructor(private val repo: ConnectionRepository): NoParamUseCase<Unit> {
    override suspend fun execute() {
        repo.startScanningBLE()
    }
}
