/*
 * Resets data through the network repository, taking no parameter and returning Unit.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class ResetDataUseCase @Inject constructor(
    private val repo: NetRepository
) : NoParamUseCase<Unit> {
    override suspend fun execute(): Unit {
        // With a Unit result, any failure can only reach the caller as a thrown exception.
        repo.resetData()
    }

}
