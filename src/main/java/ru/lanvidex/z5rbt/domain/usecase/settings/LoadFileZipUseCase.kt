/*
 * Takes a string argument and returns the DataUpdateDeviceDto from
 * SettingsRepository.loadMetaUpdate, which may be null; the string is forwarded without checks.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.DataUpdateDeviceDto
import ru.lanvidex.z5rbt.domain.repository.SettingsRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class LoadFileZipUseCase @Inject constructor(private val repo: SettingsRepository) : UseCase<String, DataUpdateDeviceDto?> {
    override suspend fun execute(param: String): DataUpdateDeviceDto? = repo.loadMetaUpdate(param)
}
