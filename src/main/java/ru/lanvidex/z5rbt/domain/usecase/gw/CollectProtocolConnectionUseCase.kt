/*
 * Exposes the connection repository's data StateFlow of nullable BaseItem. Each collector first
 * gets the current protocol item, which may be null, and then every update.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class CollectProtocolConnectionUseCase @Inject constructor(
    private val repo: ConnectionRepository
) : NoParamUseCase<StateFlow<BaseItem?>> {
    override suspend fun execute() = repo.data
}
