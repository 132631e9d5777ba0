/*
 * Passes a flag to SettingsRepository.checkLogic and returns the StartLogicDto it produces.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.StartLogicDto
import ru.lanvidex.z5rbt.domain.repository.SettingsRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class CheckLogicUseCase @Inject constructor(private val repo: SettingsRepository) : UseCase<Boolean?, StartLogicDto> {
    /**
     * Null defaults to true, so execute(null) behaves exactly like execute(true).
     */
    override suspend fun execute(param: Boolean?): StartLogicDto = repo.checkLogic(param ?: true)
}
