/*
 * Wraps an HTTP API in suspend methods that each return a parsed body or null, sending failures to
 * a logging callback. Each request lambda goes through requestServer, which turns thrown
 * exceptions (except cancellation) into null. It then goes through handlerHttpError, which unwraps
 * successful responses and logs the rest. Login takes an extra step: getCSRFToken clears the
 * shared cookie jar, fetches a login page and scrapes a token before the credentials are posted.
 * Exception messages pass through redactSecrets first, so secret key=value pairs are masked in the
 * log.
 */
package ru.lanvidex.z5rbt.data.repository.net.source

import java.util.concurrent.CancellationException

import okhttp3.ResponseBody

import org.jsoup.Jsoup

import retrofit2.Response

import ru.lanvidex.z5rbt.data.entity.net.AesMessage
import ru.lanvidex.z5rbt.data.entity.net.ApkListMessage
import ru.lanvidex.z5rbt.data.entity.net.BaseMessage
import ru.lanvidex.z5rbt.data.entity.net.BasePassUserMessage
import ru.lanvidex.z5rbt.data.entity.net.FmwListMessage
import ru.lanvidex.z5rbt.data.entity.net.UserInfo
import ru.lanvidex.z5rbt.data.repository.net.http.HttpApi
import ru.lanvidex.z5rbt.data.repository.net.tools.PersistentCookieJar
import ru.lanvidex.z5rbt.data.utils.formatedDateInRfc
import ru.lanvidex.z5rbt.domain.entity.OrderPassageDto
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto

/**
 * Public request methods return null for a transport exception, a non-success status and an empty
 * body alike, so callers can't tell these apart; the details appear only in onLogging entries.
 */
class NetworkSource(
    private var httpApi: HttpApi,
    private val persistentCookieJar: PersistentCookieJar,
    private var onLogging: (BaseLogDto) -> Unit
) {

    /**
     * getCSRFToken also calls this before every login, so any stored session cookies are dropped
     * when logging in.
     */
    fun clearCookies() = persistentCookieJar.clear()


    suspend fun verificationUser(user: UserDto): BaseMessage? {
        return handlerHttpError(requestServer {
            // A missing verification code is sent as an empty string; the request is still made.
            httpApi.verificationRegister(userAddr = user.login, vcode = user.verification ?: "")
        })
    }

    suspend fun renameDevice(uuid: String, name: String): BaseMessage? {
        return handlerHttpError(requestServer { httpApi.renameDevice(uid = uuid, name = name) })
    }

    suspend fun linkDevice(uuid: String): BaseMessage? {
        return handlerHttpError(requestServer { httpApi.linkDevice(uid = uuid) })
    }

    suspend fun unlinkDevice(uuid: String): BaseMessage? {
        return handlerHttpError(requestServer { httpApi.unlinkDevice(uid = uuid) })
    }

    suspend fun loginUser(user: UserDto): BaseMessage? {
        // Without a scraped token no login request is made and null is returned.
        val csrfToken = getCSRFToken() ?: return null
        return handlerHttpError(requestServer {
            httpApi.loginUser(username = user.login, password = user.pass, csrfToken = csrfToken)
        })
    }

    suspend fun restoreUserPass(email: String): BaseMessage? {
        return handlerHttpError(requestServer { httpApi.restoreUserPass(username = email) })
    }

    suspend fun changeUserPass(oldPass: String, newPass: String): BaseMessage? {
        return handlerHttpError(requestServer { httpApi.changeUserPass(oldpass = oldPass, newpass = newPass) })
    }

    suspend fun loadUserInfo(): UserInfo? {
        return handlerHttpError(requestServer { httpApi.loadUserInfo() })
    }

    suspend fun registerUser(user: UserDto): BaseMessage? {
        return handlerHttpError(requestServer { httpApi.registerUser(password = user.pass, email = user.login) })
    }

    suspend fun resendVerificationCode(userName: String): BaseMessage? {
        return handlerHttpError(requestServer { httpApi.resendVerificationUserAdr(username = userName) })
    }

    suspend fun orderPassage(pass: OrderPassageDto): BaseMessage? {
        return handlerHttpError(requestServer {
            // A missing object UUID or access point is sent as an empty string; both dates are
            // converted with formatedDateInRfc.
            httpApi.orderPassage(
                name = pass.name,
                objectUID = pass.objectUUID.orEmpty(),
                accessKey = pass.accessKey,
                accessPoint = pass.accessPoint.orEmpty(),
                phoneNumber = pass.phoneNumber,
                notAfter = pass.endDay.formatedDateInRfc(),
                notBefore = pass.startDay.formatedDateInRfc(),
            )
        })
    }

    suspend fun loadPassUser(): BasePassUserMessage? {
        return handlerHttpError(requestServer { httpApi.loadPassUser() })
    }

    suspend fun renamePassage(cid: String, name: String): BaseMessage? {
        return handlerHttpError(requestServer { httpApi.renamePassage(uid = cid, name = name) })
    }

    suspend fun loadCertPassage(certId: String): ResponseBody? {
        return handlerHttpError(requestServer {
            httpApi.loadCertPassage(uid = certId)
        })
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun loadCertConfig(): ResponseBody? {
        return handlerHttpError(requestServer {
            httpApi.getCertificateConfig()
        })
    }

    suspend fun loadAesDevice(uuid: String): AesMessage? {
        return handlerHttpError(requestServer {
            httpApi.aesByDeviceUUID(uid = uuid)
        })
    }

    suspend fun deletePassUser(cidCertificate: String): BaseMessage? {
        return handlerHttpError(requestServer {
            httpApi.deletePass(uid = cidCertificate)
        })
    }

    suspend fun getApkList() :ApkListMessage?{
        return handlerHttpError(requestServer { httpApi.checkApkList() })
    }

    suspend fun getListFmwDevice() : FmwListMessage? {
        return handlerHttpError(requestServer { httpApi.getListFmwDevice() })
    }

    suspend fun shareDevice(uuid: String, phone: String): BaseMessage? {
        return handlerHttpError(requestServer { httpApi.shareDevice(uuid = uuid, phone = phone) })
    }

    /**
     * A null response means requestServer already caught and logged an exception; it reaches the
     * else branch and is logged again with null code, message and path. A successful response with
     * no body also yields null, but without a log entry.
     */
    private fun <T> handlerHttpError(response: Response<T>?): T? {
        return if (response?.isSuccessful == true) {
            response.body()
        } else {
            val msg = "handlerHttpError ${response?.code()} ${response?.message()} ${response?.raw()?.request?.url?.encodedPath}"
            onLogging(ErrorLogDto(place = "NetworkSource.requestServer", message = msg))
            null
        }
    }

    private suspend fun <E> requestServer(request: suspend () -> Response<E>): Response<E>? {
        return try {
            request()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onLogging(ErrorLogDto(place = "NetworkSource.requestServer", message = "requestServer ${redactSecrets(e.message)}"))
            null
        }
    }

    private suspend fun getCSRFToken(): String? {
        // Cookies are cleared first so the token is fetched without any earlier session cookies.
        clearCookies()
        val response = requestServer { httpApi.getCSRFToken(url = "https://smart.example/login") }
        return if (response?.isSuccessful == true) {
            // The body is parsed as HTML, and the token is the value attribute of the element with
            // id csrf_token; the inner return exits getCSRFToken directly. A null body or a
            // missing element gives null without a log entry.
            response.body()?.let { body ->
                val parseString = Jsoup.parseBodyFragment(body)
                val element = parseString.getElementById("csrf_token")
                return element?.attr("value")
            }
        } else {
            onLogging(ErrorLogDto(place = "NetworkSource.getCSRFToken", message = "getCSRFToken is null"))
            null
        }
    }

    companion object {
        // маскируем значения секретных параметров перед записью в лог
        private val SECRET_PARAMS = Regex("(?i)(password|pass|oldpass|newpass|token|csrf_token)=[^&\\s]*")
        /**
         * Matching ignores case, and the value runs up to the next & or whitespace, e.g. "failed
         * pass=abc&x=1" becomes "failed pass=***&x=1"; a null text stays null.
         */
        fun redactSecrets(text: String?): String? = text?.replace(SECRET_PARAMS, "$1=***")
    }
}
