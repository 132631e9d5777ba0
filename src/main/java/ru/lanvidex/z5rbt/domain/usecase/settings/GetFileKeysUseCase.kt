/*
 * Asks SettingsRepository for a File built for the given DeviceDto and returns it unchanged; the
 * device parameter cannot be null.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import java.io.File

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.repository.SettingsRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class GetFileKeysUseCase @Inject constructor(private val repo: SettingsRepository) : UseCase<DeviceDto, File> {
    override suspend fun execute(param: DeviceDto): File = repo.getFileKeys(param)
}
