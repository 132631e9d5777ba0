/*
 * Downloads a URL into the app cache directory and reports progress, the finished file or an error
 * through one StateFlow. downloadFile switches to the IO dispatcher and adds a ProgressInterceptor
 * to a copy of the injected client, so each progress callback replaces data with a
 * ProgressDownload. It then runs the call synchronously and streams the body into a file named
 * from Content-Disposition, the caller's name or a default. Failures are written to DbRepository
 * and shown as CriticalToast, while cancellation is rethrown and also cancels the HTTP call.
 * clearState puts null back so the last result is no longer held.
 */
package ru.lanvidex.z5rbt.data.repository.downloader

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URLDecoder
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.lanvidex.z5rbt.data.repository.downloader.tools.ProgressInterceptor
import ru.lanvidex.z5rbt.data.utils.getLogByThrowable
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.CriticalToast
import ru.lanvidex.z5rbt.domain.entity.appItem.DownloadFileFinished
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageCode
import ru.lanvidex.z5rbt.domain.entity.appItem.ProgressDownload
import ru.lanvidex.z5rbt.domain.entity.appItem.toMessage
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.repository.DownloaderRepository

class DownloaderImpl @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val client: OkHttpClient,
    private val db: DbRepository,
) : DownloaderRepository {

    companion object {
        /** Значение по умолчанию для имени файла */
        private const val DEFAULT_FILE_NAME = "download.bin"
    }

    /**
     * As a StateFlow, this keeps only the newest value, so slow collectors can skip intermediate
     * progress items.
     */
    private val _data = MutableStateFlow<BaseItem?>(null)
    override val data: StateFlow<BaseItem?> = _data.asStateFlow()

    override suspend fun downloadFile(fileName: String, url: String) {
        // An empty fileName returns at once, without emitting anything or logging.
        if (!fileName.isNullOrEmpty() && url != null) {
            withContext(Dispatchers.IO) {
                try {
                    // newBuilder shares the injected client's pool and settings; only this copy
                    // carries the progress interceptor.
                    val progressClient = client.newBuilder()
                        .addInterceptor(
                            ProgressInterceptor(onProgress = { progress ->
                                _data.value = ProgressDownload(progress)
                            })
                        )
                        .build()
                    val call = progressClient.newCall(Request.Builder().url(url).build())
                    // If the coroutine ends with a throwable, such as cancellation, the blocking
                    // call is cancelled so execute or read stops waiting.
                    coroutineContext[Job]?.invokeOnCompletion { t ->
                        if (t != null) call.cancel()
                    }
                    // use closes the response and its body on every exit, including the early
                    // returns below.
                    call.execute().use { response ->
                        if (!response.isSuccessful) {
                            updateLog(
                                ErrorLogDto(
                                    place = "DownloaderImpl.downloadFile",
                                    message = "HTTP ${response.code}: ${response.message}"
                                )
                            )
                            _data.value = CriticalToast(MessageCode.DOWNLOAD_ERROR.toMessage())
                            return@withContext
                        }

                        val body = response.body
                        if (body == null) {
                            updateLog(
                                ErrorLogDto(
                                    place = "DownloaderImpl.downloadFile",
                                    message = "Response body is null"
                                )
                            )
                            _data.value = CriticalToast(MessageCode.DOWNLOAD_ERROR.toMessage())
                            return@withContext
                        }

                        // The header name wins, then the caller's name, then the default. Example:
                        // filename="fw/v2.bin" gives "v2.bin", and caller name "../x.bin" gives
                        // "x.bin".
                        val finalName = extractFileName(response.header("Content-Disposition"))
                            ?.let(::sanitizeFileName)
                            ?: sanitizeFileName(fileName)
                            ?: DEFAULT_FILE_NAME
                        val file = File(context.cacheDir, finalName)
                        file.parentFile?.mkdirs()
                        // Removes any earlier file with the same name before writing.
                        file.delete()

                        // contentLength is -1 when the server sends no length.
                        val totalBytes = body.contentLength()
                        var readBytes = 0L
                        val buffer = ByteArray(8 * 1024)
                        body.source().use { source ->
                            file.outputStream().use { output ->
                                while (true) {
                                    val n = source.read(buffer)
                                    if (n == -1) break
                                    // Throws CancellationException between chunks once the job is
                                    // cancelled, which stops the write loop.
                                    ensureActive()
                                    output.write(buffer, 0, n)
                                    readBytes += n
                                }
                                output.flush()
                            }
                        }

                        // Example: with 1000 expected, 1000 read is complete and 600 is not. With
                        // an unknown length (-1), any non-zero count passes, and zero bytes always
                        // fails.
                        val complete = readBytes > 0L &&
                            (totalBytes < 0 || readBytes == totalBytes) &&
                            file.exists()
                        if (complete) {
                            _data.value = DownloadFileFinished(file)
                        } else {
                            // The partial file is removed so it cannot be picked up later.
                            file.delete()
                            updateLog(
                                ErrorLogDto(
                                    place = "DownloaderImpl.downloadFile",
                                    message = "Файл неполный: $readBytes из $totalBytes"
                                )
                            )
                            _data.value = CriticalToast(MessageCode.DOWNLOAD_ERROR.toMessage())
                        }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (throwable: Exception) {
                    // Covers I/O failures and bad URLs from Request.Builder. A null message is
                    // shown as the text "null".
                    updateLog(
                        getLogByThrowable(
                            throwable = throwable,
                            place = "DownloaderImpl.downloadFile"
                        )
                    )
                    _data.value = CriticalToast(
                        MessageCode.DOWNLOAD_ERROR_DETAILS.toMessage(throwable.message.toString())
                    )
                }
            }
        }
    }

    override suspend fun clearState() {
        _data.value = null
    }

    /** Убирает пути из имени, оставляя только последний сегмент */
    private fun sanitizeFileName(name: String?): String? {
        // Example: "a/b\\c.txt " becomes "c.txt"; blank, "." or ".." give null.
        val raw = name?.substringAfterLast('/')?.substringAfterLast('\\')?.trim() ?: return null
        return raw.takeIf { it.isNotEmpty() && it != "." && it != ".." }
    }

    /**
     * The patterns are tried in order: quoted filename, then unquoted up to ';', then filename*
     * with a charset'lang' prefix, percent-decoded as UTF-8 (for example my%20file.bin becomes "my
     * file.bin"). Bad percent escapes throw into the outer catch.
     */
    private fun extractFileName(contentDisposition: String?): String? {
        if (contentDisposition.isNullOrEmpty()) return null
        Regex("""filename="([^"]+)"""").find(contentDisposition)?.let {
            return it.groupValues[1]
        }
        val match = """filename=([^;]+)""".toRegex().find(contentDisposition)
        if (match != null) {
            return match.groupValues[1].trim()
        }
        val match2 = """filename\*=[^']*'[^']*'([^;]+)""".toRegex().find(contentDisposition)
        if (match2 != null) {
            return URLDecoder.decode(match2.groupValues[1], "UTF-8")
        }
        return null
    }

    private fun updateLog(log: BaseLogDto) {
        // This runs synchronously on the IO thread that handles the download.
        db.updateLog(log)
    }
}
