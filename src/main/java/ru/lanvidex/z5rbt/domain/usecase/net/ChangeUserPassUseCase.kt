/*
 * Changes the user's password on the server through the network repository and, only when that
 * call yields a non-null result, hands the result to the data store repository to keep.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class ChangeUserPassUseCase @Inject constructor(
    private val repo: NetRepository,
    private val dataStoreRepository: DataStoreRepository
) :
    UseCase<ChangeUserPassUseCase.UserPassDto, Unit> {
    override suspend fun execute(param: UserPassDto) {
        // A null oldPass makes execute return at once, with no server call and nothing stored.
        repo.changeUserPass(param.oldPass ?: return, param.newPass)?.let {
            dataStoreRepository.changeUserPass(it)
        }
    }

    data class UserPassDto(
        val oldPass: String?,
        val newPass: String
    )
}
