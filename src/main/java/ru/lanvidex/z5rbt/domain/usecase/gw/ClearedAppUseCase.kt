/*
 * Tells the connection repository that the app is being cleared by calling its onClearedApp. It
 * takes no input and returns nothing.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class ClearedAppUseCase @Inject constructor(
    private val repo: ConnectionRepository
) : NoParamUseCase<Unit> {
    override suspend fun execute() {
        repo.onClearedApp()
    }
}
