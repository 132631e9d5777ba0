package ru.lanvidex.z5rbt.domain.usecase.store

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.LastDownloadDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

/**
 * The last downloaded APK (version and file URI), or null when none was saved.
 */
class GetLastDownloadUseCase @Inject constructor(private val store: DataStoreRepository) :
    NoParamUseCase<LastDownloadDto?> {
    override suspend fun execute(): LastDownloadDto? = store.getLastDownload()
}
