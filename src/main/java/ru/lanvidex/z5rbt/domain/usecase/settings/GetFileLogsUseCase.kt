/*
 * Returns the File from SettingsRepository.shareLogs, which may be null, so callers must handle a
 * missing file themselves.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import java.io.File

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.repository.SettingsRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class GetFileLogsUseCase @Inject constructor(private val repo: SettingsRepository) : NoParamUseCase<File?> {
    override suspend fun execute(): File? = repo.shareLogs()
}
