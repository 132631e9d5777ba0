/*
 * Returns the network repository's data state flow as it is, without starting any request, so
 * callers can collect the latest item or null.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class CollectNetDataUseCase @Inject constructor(private val repo: NetRepository) :
    NoParamUseCase<StateFlow<BaseItem?>> {

    override suspend fun execute(): StateFlow<BaseItem?> {
        return repo.data
    }
}
