/*
 * Authorizes a user through the network repository, saves the result to the data store only when
 * it is present and needs no verification, and returns it either way.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class LoginUserUseCase @Inject constructor(
    private val repo: NetRepository,
    private val store: DataStoreRepository
) : UseCase<UserDto, UserDto?> {

    override suspend fun execute(param: UserDto): UserDto? {
        val user = repo.authorizationUser(param)
        user?.let {
            // A user who still needs verification is returned but not saved, so stored auth holds
            // only users past that step.
            if (!it.needVerification) {
                store.saveUserAuth(it)
            }
        }

        return user
    }
}
