/*
 * Wraps each HTTP response body so that reading it reports download progress, as a fraction from 0
 * to 1, to onProgress. Responses with no body or with a non-positive length pass through
 * untouched. Progress is reported only while the caller pulls bytes through the returned body's
 * source. Reports are spaced at least minUpdateInterval ms apart, and a final 1f is sent once,
 * either when the declared length is reached or at end of stream.
 */
package ru.lanvidex.z5rbt.data.repository.downloader.tools

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

class ProgressInterceptor(
    private val onProgress: (Float) -> Unit,
    private val minUpdateInterval: Long = 100L // Минимальный интервал обновления в мс
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        val responseBody = originalResponse.body ?: return originalResponse
        val contentLength = responseBody.contentLength()

        // OkHttp gives -1 when the length is unknown, so no fraction can be computed and no
        // progress is ever reported for such a body.
        if (contentLength <= 0) return originalResponse

        val progressResponseBody = object : ResponseBody() {
            // Lazy, so every source() call returns one shared wrapper and its counters are not
            // reset by a second call.
            private val bufferedSource: BufferedSource by lazy {
                source(responseBody.source()).buffer()
            }

            override fun contentType() = responseBody.contentType()

            override fun contentLength() = contentLength

            override fun source() = bufferedSource

            private fun source(source: BufferedSource) = object : ForwardingSource(source) {
                private var totalBytesRead: Long = 0
                private var lastUpdateTime: Long = 0
                // Guards the 1f report so it fires once, even if the length is reached and end of
                // stream is read later.
                private var completed = false // Флаг завершения

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)

                    // Завершение загрузки (сервер закрыл поток)
                    if (bytesRead == -1L) {
                        if (!completed) {
                            completed = true
                            onProgress(1f) // Принудительно 100%
                        }
                        return -1L
                    }

                    totalBytesRead += bytesRead
                    val currentTime = System.currentTimeMillis()

                    // Троттлинг обновлений прогресса
                    if (currentTime - lastUpdateTime >= minUpdateInterval) {
                        lastUpdateTime = currentTime
                        // Example: 512 of 2048 bytes gives 0.25. The clamp keeps the value at 1 if
                        // the server sends more than it declared.
                        val progress = (totalBytesRead.toFloat() / contentLength)
                            .coerceIn(0f, 1f) // Защита от значений > 1
                        onProgress(progress)
                    }

                    // Гарантированное обновление при 100%
                    if (totalBytesRead >= contentLength && !completed) {
                        completed = true
                        onProgress(1f)
                    }

                    return bytesRead
                }
            }
        }

        // Only the body is replaced; status, headers and request are kept from the original
        // response.
        return originalResponse.newBuilder()
            .body(progressResponseBody)
            .build()
    }
}
