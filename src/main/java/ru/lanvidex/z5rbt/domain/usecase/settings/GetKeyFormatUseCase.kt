/*
 * Returns the repository's Flow of KeyInputFormat rather than a single value, so collectors
 * receive whatever values DataStoreRepository.keyFormat emits over time.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class GetKeyFormatUseCase @Inject constructor(private val repo: DataStoreRepository) : NoParamUseCase<Flow<KeyInputFormat>> {
    override suspend fun execute(): Flow<KeyInputFormat> = repo.keyFormat()
}
