/*
 * Logs the user out by delegating to DataStoreRepository.logoutUser. It takes no real parameter,
 * so callers pass null.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class LogoutUserUseCase @Inject constructor(private var repo: DataStoreRepository) :
    UseCase<Void?, Unit> {
    override suspend fun execute(param: Void?) {
        repo.logoutUser()
    }
}
