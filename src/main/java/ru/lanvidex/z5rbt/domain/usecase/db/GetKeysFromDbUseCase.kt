/*
 * Reads one page of keys for a device from the repository.
 */
package ru.lanvidex.z5rbt.domain.usecase.db

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class GetKeysFromDbUseCase @Inject constructor(
    private val repo: DbRepository
) : UseCase<GetKeysFromDbUseCase.KeysFromDbParams, List<KeyDto>> {
    /**
     * Input bundle for one request: a device that may be null and the page number to read.
     */
    data class KeysFromDbParams(
        val device: DeviceDto?, val page: Int
    )

    /**
     * A null device returns an empty list without calling the repository. Otherwise both values go
     * through unchanged, so device d with page 2 becomes getKeyFromDb(d, 2).
     */
    override suspend fun execute(
        param: KeysFromDbParams
    ): List<KeyDto> = param.device?.let { repo.getKeyFromDb(it, param.page) } ?: emptyList()
}
