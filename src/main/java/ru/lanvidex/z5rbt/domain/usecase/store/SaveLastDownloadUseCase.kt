/*
 * Stores the given LastDownloadDto through DataStoreRepository; execute takes the DTO and returns
 * Unit.
 */
package ru.lanvidex.z5rbt.domain.usecase.store

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.LastDownloadDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

/**
 * Remembers the downloaded APK, so GetLastDownloadUseCase can offer it again.
 */
class SaveLastDownloadUseCase @Inject constructor(private val store: DataStoreRepository) :
    UseCase<LastDownloadDto, Unit> {
    /**
     * Hands the DTO to the repository as it is, without checking it.
     */
    override suspend fun execute(param: LastDownloadDto) {
        store.saveLastDownload(param)
    }
}
