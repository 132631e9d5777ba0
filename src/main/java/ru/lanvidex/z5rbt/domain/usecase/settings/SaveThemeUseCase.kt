/*
 * Stores an AppThemeMode through DataStoreRepository.saveThemeMode and completes with Unit once
 * that suspend call returns; any exception from it reaches the caller.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class SaveThemeUseCase @Inject constructor(private val repo: DataStoreRepository) : UseCase<AppThemeMode, Unit> {
    override suspend fun execute(param: AppThemeMode) {
        repo.saveThemeMode(param)
    }
}
