/*
 * Asks the connection repository to clear the data linked to one protocol item.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class ClearProtocolDataUseCase @Inject constructor(
    private val repo: ConnectionRepository
) : UseCase<BaseItem?, Unit> {
    override suspend fun execute(param: BaseItem?) {
        // A null item is skipped, so clearData is only ever called with a real item.
        param?.let { repo.clearData(it) }
    }
}
