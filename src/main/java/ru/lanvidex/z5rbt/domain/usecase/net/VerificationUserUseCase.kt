/*
 * Sends a user for verification and returns the repository's result, saving it as the
 * authenticated user only once verification is complete.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class VerificationUserUseCase @Inject constructor(
    private val repo: NetRepository, private val store: DataStoreRepository
) : UseCase<UserDto, UserDto?> {
    override suspend fun execute(param: UserDto): UserDto? {
        val res = repo.verification(param)
        // A null result, or one still flagged as needing verification, is returned without being
        // saved.
        if (res != null && !res.needVerification) store.saveUserAuth(res)
        return res
    }

}
