/*
 * Clears the network repository's cookies, then returns that repository's data state flow, so
 * callers can observe what it holds once the clear has run.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class ClearCookiesUseCase @Inject constructor(private val repo: NetRepository) :
    NoParamUseCase<StateFlow<BaseItem?>> {

    override suspend fun execute(): StateFlow<BaseItem?> {
        repo.clearCookies()
        return repo.data
    }
}
