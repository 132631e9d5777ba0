/*
 * Returns the Flow of AppThemeMode from DataStoreRepository.themeMode, while SaveThemeUseCase
 * writes through the same repository's saveThemeMode.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class GetThemeModeUseCase @Inject constructor(private val repo: DataStoreRepository) : NoParamUseCase<Flow<AppThemeMode>> {
    override suspend fun execute(): Flow<AppThemeMode> = repo.themeMode()
}
