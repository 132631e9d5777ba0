/*
 * Restores a password through the network repository and, when that call reports success, removes
 * the stored user from local storage.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class RestoreUserPassUseCase @Inject constructor(
    private val repo: NetRepository,
    private val dataStoreRepository: DataStoreRepository
) : UseCase<String, Boolean> {
    override suspend fun execute(param: String): Boolean {
        val res = repo.restorePass(param)
        // On false the stored user is left in place; the same flag is returned either way.
        if (res) dataStoreRepository.removeUser()
        return res
    }

}
