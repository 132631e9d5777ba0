/*
 * Exposes SettingsRepository.clearCache as a use case with no parameter, returning Unit once the
 * repository's suspend call completes.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.repository.SettingsRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class ClearCacheUseCase @Inject constructor(private val repo: SettingsRepository) : NoParamUseCase<Unit> {
    override suspend fun execute() {
        repo.clearCache()
    }
}
