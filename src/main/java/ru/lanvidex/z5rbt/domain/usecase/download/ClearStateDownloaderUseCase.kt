/*
 * Resets the downloader repository by calling its clearState. It takes no input, returns nothing
 * and must run in a coroutine.
 */
package ru.lanvidex.z5rbt.domain.usecase.download

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.repository.DownloaderRepository
import ru.lanvidex.z5rbt.domain.usecase.NoParamUseCase

class ClearStateDownloaderUseCase @Inject constructor(
    private val repo: DownloaderRepository
) : NoParamUseCase<Unit> {
    override suspend fun execute() {
        repo.clearState()
    }
}
