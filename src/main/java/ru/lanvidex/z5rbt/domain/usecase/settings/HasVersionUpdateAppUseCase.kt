/*
 * Queries SettingsRepository.hasVersionUpdate and returns its UpdateInfoDto, or null when the
 * repository gives none; no version comparison happens here.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.domain.repository.SettingsRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class HasVersionUpdateAppUseCase @Inject constructor(private val repo: SettingsRepository) : NoParamUseCase<UpdateInfoDto?> {
    override suspend fun execute(): UpdateInfoDto? = repo.hasVersionUpdate()
}
