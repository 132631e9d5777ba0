package ru.lanvidex.z5rbt.data.repository.net.tools

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points every request at one server when the system property [PROPERTY] holds its base, e.g.
 * `-Dz5rbt.server=http://127.0.0.1:8080`: scheme, host and port of each URL are replaced, path and
 * query stay. Without the property the code's own hosts are used.
 *
 * Added as an application interceptor, so it runs before the cookie jar is asked: the session
 * cookie set by the login page is then sent to the API on the same server.
 */
class ServerBaseInterceptor(private val base: HttpUrl?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        base ?: return chain.proceed(request)
        val url = request.url.newBuilder()
            .scheme(base.scheme)
            .host(base.host)
            .port(base.port)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val PROPERTY = "z5rbt.server"

        /** Reads the setting; called where an HTTP client is made. */
        fun fromSettings() = ServerBaseInterceptor(System.getProperty(PROPERTY)?.toHttpUrlOrNull())
    }
}
