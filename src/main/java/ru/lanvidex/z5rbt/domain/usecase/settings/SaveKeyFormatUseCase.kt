/*
 * Stores the chosen KeyInputFormat via DataStoreRepository.saveKeyFormat; the Flow returned by
 * GetKeyFormatUseCase comes from the same repository's keyFormat.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class SaveKeyFormatUseCase @Inject constructor(private val repo: DataStoreRepository) : UseCase<KeyInputFormat, Unit> {
    override suspend fun execute(param: KeyInputFormat) {
        repo.saveKeyFormat(param)
    }
}
