/*
 * Logs the user out through the data store, then clears the network repository's cookies.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class LogoutUserUseCase @Inject constructor(
    private val store: DataStoreRepository,
    private val netRepository: NetRepository
) : NoParamUseCase<Boolean> {

    override suspend fun execute(): Boolean {
        // The cookie clear runs after logoutUser whatever Boolean it returns, and execute still
        // returns that Boolean.
        return store.logoutUser().also {
            netRepository.clearCookies()
        }
    }
}
