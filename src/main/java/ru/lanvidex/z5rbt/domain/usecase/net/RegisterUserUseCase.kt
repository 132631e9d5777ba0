/*
 * Registers a new user through the network repository and returns the resulting user or null;
 * unlike login, nothing is saved to the data store.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class RegisterUserUseCase @Inject constructor(private val repo: NetRepository) :
    UseCase<UserDto, UserDto?> {

    override suspend fun execute(param: UserDto): UserDto? {
        return repo.registerUser(param)
    }
}
