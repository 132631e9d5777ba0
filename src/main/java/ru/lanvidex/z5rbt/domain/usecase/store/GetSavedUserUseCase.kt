package ru.lanvidex.z5rbt.domain.usecase.store

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

/**
 * The saved user with the decrypted password, or null when none is saved.
 */
class GetSavedUserUseCase @Inject constructor(private val store: DataStoreRepository) :
    NoParamUseCase<UserDto?> {
    override suspend fun execute(): UserDto? = store.getUserAuth()
}
