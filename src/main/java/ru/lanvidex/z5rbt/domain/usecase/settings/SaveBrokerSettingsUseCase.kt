/*
 * Writes a BrokerSettingsDto through DataStoreRepository.saveBrokerDto; GetBrokerSettingsUseCase
 * reads it back through getBrokerDto on the same repository.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class SaveBrokerSettingsUseCase @Inject constructor(private val repo: DataStoreRepository) : UseCase<BrokerSettingsDto, Unit> {
    override suspend fun execute(param: BrokerSettingsDto) {
        repo.saveBrokerDto(param)
    }
}
