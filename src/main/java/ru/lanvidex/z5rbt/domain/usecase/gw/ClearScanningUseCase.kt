/*
 * Tells the connection repository to clear its scanning state through clearScanning. It takes no
 * input and returns nothing.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class ClearScanningUseCase @Inject constructor(
    private val repo: ConnectionRepository
) : NoParamUseCase<Unit> {
    override suspend fun execute() {
        repo.clearScanning()
    }
}
