/*
 * Holds OkHttp cookies in an in-memory map and mirrors changes to SharedPreferences, so they
 * survive restarts. The constructor loads stored entries, and every public method synchronizes on
 * the jar. saveFromResponse always rewrites storage, while loadForRequest rewrites it only when it
 * dropped expired cookies. Storage is a single string of newline-separated entries, each holding a
 * domain, a tab and the cookie's header form.
 */
package ru.lanvidex.z5rbt.data.repository.net.tools

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Простой persistent CookieJar на SharedPreferences.
 */
class PersistentCookieJar(context: Context) : CookieJar {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("CookiesPrefs", Context.MODE_PRIVATE)

    /**
     * The key is name|domain|path. A cookie with the same triple replaces the old value but keeps
     * its first insertion position.
     */
    private val cookies: LinkedHashMap<String, Cookie> = LinkedHashMap()

    init {
        load()
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Удаления по истечении
        val now = System.currentTimeMillis()
        cookies.forEach { cookie ->
            val key = key(cookie)
            // A cookie that is already expired on arrival, such as one sent with Max-Age=0,
            // deletes any stored entry with the same key instead of being stored.
            if (cookie.expiresAt < now) {
                // Cookie просрочено — удаляем, если было.
                this.cookies.remove(key)
            } else {
                this.cookies[key] = cookie
            }
        }
        persist()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Убираем просроченные
        val expiredKeys = this.cookies.filterValues { it.expiresAt < now }.keys
        // Storage is rewritten only when something was removed, so ordinary requests skip a
        // preferences write.
        if (expiredKeys.isNotEmpty()) {
            expiredKeys.forEach { this.cookies.remove(it) }
            persist()
        }

        // Отдаём только те, что подходят по домену/пути
        return this.cookies.values.filter { it.matches(url) }
    }

    @Synchronized
    fun clear() {
        cookies.clear()
        prefs.edit().remove(KEY_COOKIES).apply()
    }

    private fun key(cookie: Cookie): String =
        "${cookie.name}|${cookie.domain}|${cookie.path}"

    private fun persist() {
        // toString yields the Set-Cookie form, which load later feeds back to Cookie.parse.
        val data = cookies.values.joinToString(SEPARATOR) { cookie ->
            // Формат: domain\tcookieString
            "${cookie.domain}$DOMAIN_SEPARATOR${cookie}"
        }
        prefs.edit().putString(KEY_COOKIES, data).apply()
    }

    private fun load() {
        // Удаляем значение под устаревшим ключом
        prefs.edit().remove(LEGACY_KEY_COOKIES).apply()

        val data = prefs.getString(KEY_COOKIES, null) ?: return
        data.split(SEPARATOR)
            .filter { it.isNotBlank() }
            .forEach { entry ->
                val domain = entry.substringBefore(DOMAIN_SEPARATOR, "")
                val cookieString = entry.substringAfter(DOMAIN_SEPARATOR, "")
                if (domain.isEmpty() || cookieString.isEmpty()) return@forEach
                val url = try {
                    // The stored domain becomes an https URL so that Cookie.parse can validate the
                    // cookie's domain. A host the builder rejects skips the entry.
                    HttpUrl.Builder().scheme("https").host(domain).build()
                } catch (_: IllegalArgumentException) {
                    return@forEach
                }
                // Entries that fail to parse are dropped. Expired ones still load and are removed
                // on the next loadForRequest.
                Cookie.parse(url, cookieString)?.let { cookie ->
                    cookies[key(cookie)] = cookie
                }
            }
    }

    companion object {
        private const val KEY_COOKIES = "cookies_v2"
        private const val LEGACY_KEY_COOKIES = "cookies"
        private const val SEPARATOR = "\n"
        private const val DOMAIN_SEPARATOR = "\t"
    }
}
