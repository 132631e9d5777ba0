/*
 * Unpacks a url and a DeviceDto from its params object and passes both to
 * SettingsRepository.readFileKeyFromFile, returning Unit.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.repository.SettingsRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class ReadKeysFromFileUseCase @Inject constructor(private val repo: SettingsRepository) : UseCase<ReadKeysFromFileUseCase.ReadKeysFromFileParams, Unit> {
    override suspend fun execute(param: ReadKeysFromFileParams) {
        repo.readFileKeyFromFile(param.url, param.device)
    }

    /**
     * Both fields are nullable and are forwarded unchanged to the repository.
     */
    data class ReadKeysFromFileParams(val url: String?, val device: DeviceDto?)
}
