/*
 * Wraps SettingsRepository.pingNetwork, returning its Boolean result directly with no retries or
 * timeout added at this layer.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.repository.SettingsRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class PingNetworkUseCase @Inject constructor(private val repo: SettingsRepository) : NoParamUseCase<Boolean> {
    override suspend fun execute(): Boolean = repo.pingNetwork()
}
