/*
 * Loads the user's passage list from the network repository for callers that need a non-null
 * result.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.appItem.UserListItem
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class LoadPassUserUseCase @Inject constructor(private val repo: NetRepository) :
    NoParamUseCase<UserListItem> {

    override suspend fun execute(): UserListItem {
        // orEmpty turns the repository's result into a non-null UserListItem, so callers never
        // receive null.
        return repo.loadPassUser().orEmpty()
    }
}
