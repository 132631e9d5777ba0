/*
 * Deletes a user passage by passing the given passage object straight to the network repository;
 * it returns nothing and adds no handling.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class DeletePassUserUseCase @Inject constructor(private val repo: NetRepository) :
    UseCase<UserPassageDto, Unit> {

    override suspend fun execute(param: UserPassageDto) {
        repo.deletePassage(param)
    }
}
