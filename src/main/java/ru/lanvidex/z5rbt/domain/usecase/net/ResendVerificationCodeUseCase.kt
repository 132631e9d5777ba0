/*
 * Resends a verification code by passing the given user to the network repository; nothing is
 * returned.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class ResendVerificationCodeUseCase @Inject constructor(
    private val repo: NetRepository
) : UseCase<UserDto, Unit> {
    override suspend fun execute(param: UserDto) {
        repo.resendVerCode(param)
    }

}
