/*
 * Gives, for one device, the repository's Flow of Int from flowKeysSize. The flow is returned
 * rather than collected, so nothing is emitted until a caller collects it.
 */
package ru.lanvidex.z5rbt.domain.usecase.db

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class CollectKeysSizeDbUseCase @Inject constructor(
    private val repo: DbRepository
) : UseCase<DeviceDto, Flow<Int>> {
    override suspend fun execute(param: DeviceDto) = repo.flowKeysSize(param)
}
