/*
 * Sends a passage order to the network repository and returns its Boolean result unchanged, with
 * no extra handling or storage.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.OrderPassageDto
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class OrderedPassUseCase @Inject constructor(private val repo: NetRepository) :
    UseCase<OrderPassageDto, Boolean> {

    override suspend fun execute(param: OrderPassageDto): Boolean {
        return repo.orderingPassage(param)
    }
}
