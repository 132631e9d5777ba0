/*
 * Hands out the downloader repository's data StateFlow of nullable BaseItem. Each collector first
 * receives the current value, which may be null, and then every later update.
 */
package ru.lanvidex.z5rbt.domain.usecase.download

import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.repository.DownloaderRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class CollectProgressDownloadUseCase @Inject constructor(
    private val repo: DownloaderRepository
) : NoParamUseCase<StateFlow<BaseItem?>> {
    override suspend fun execute() = repo.data
}
