/*
 * Starts a file download by handing a URL and a file name to the downloader repository; nothing is
 * returned.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.repository.DownloaderRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class StartDownloadUseCase @Inject constructor(
    private val net: DownloaderRepository
) : UseCase<StartDownloadUseCase.StartDownloadParams, Unit> {
    override suspend fun execute(param: StartDownloadParams) {
        // Arguments go file name first, then URL, which is the reverse of the params declaration
        // order.
        net.downloadFile(param.fileName, param.url)
    }

    data class StartDownloadParams(
        val url: String,
        val fileName: String
    )
}
