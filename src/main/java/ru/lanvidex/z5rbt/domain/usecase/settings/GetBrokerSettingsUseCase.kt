/*
 * Reads the stored broker settings from DataStoreRepository; execute returns null whenever the
 * repository does, with no default substituted here.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class GetBrokerSettingsUseCase @Inject constructor(private val repo: DataStoreRepository) : NoParamUseCase<BrokerSettingsDto?> {
    override suspend fun execute(): BrokerSettingsDto? = repo.getBrokerDto()
}
