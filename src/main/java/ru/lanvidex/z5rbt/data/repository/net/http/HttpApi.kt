/*
 * Declares the Retrofit calls to the backend for account login and registration, address
 * verification, device linking and keys, firmware and APK lists, and passes. Every call is a
 * suspending GET whose target comes from an @Url argument and whose action is named by the "op"
 * query value. Both usually come from defaults, so callers pass only the varying data. Results are
 * wrapped in Response, so callers must check the HTTP status before reading the body, which can be
 * null. Each call also sends a Content-Type header that defaults to "application/json".
 */
package ru.lanvidex.z5rbt.data.repository.net.http

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

import ru.lanvidex.z5rbt.data.entity.net.AesMessage
import ru.lanvidex.z5rbt.data.entity.net.ApkListMessage
import ru.lanvidex.z5rbt.data.entity.net.BaseMessage
import ru.lanvidex.z5rbt.data.entity.net.BasePassUserMessage
import ru.lanvidex.z5rbt.data.entity.net.FmwListMessage
import ru.lanvidex.z5rbt.data.entity.net.UserInfo
import ru.lanvidex.z5rbt.data.repository.net.tools.ConverterFormat
import ru.lanvidex.z5rbt.data.repository.net.tools.ResponseFormat

interface HttpApi {

    /**
     * This is the only call with no default URL, so the caller supplies the full address. Unlike
     * the other calls, it is tagged with ResponseFormat(ConverterFormat.HTML) and typed as a plain
     * String.
     */
    @GET
    @ResponseFormat(ConverterFormat.HTML)
    suspend fun getCSRFToken(
        @Header("Content-Type") key: String = "application/json",
        @Url url: String
    ): Response<String>

    /**
     * The username and password travel as query parameters in the URL. The CSRF token has no
     * default and must be passed in as the X-CSRFToken header.
     */
    @GET
    suspend fun loginUser(
        @Url url: String              = "https://backend.example/api/login",
        @Query("op") op: String       = "login",
        @Query("username") username : String,
        @Query("password") password : String,
        @Header("Content-Type")key: String = "application/json",
        @Header("X-CSRFToken")csrfToken: String,
    ): Response<BaseMessage>

    /**
     * Registration sends the email and password but no username.
     */
    @GET
    suspend fun registerUser(
        @Url url: String              = "https://backend.example/api/register",
        @Query("op") op: String       = "register",
        @Query("password") password : String,
        @Query("email") email: String ,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * Only the username is sent.
     */
    @GET
    suspend fun restoreUserPass(
        @Url url: String               = "https://backend.example/api/restore",
        @Query("op") op: String        = "restore",
        @Query("username") username: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * The old and new passwords both go as query parameters, and no user field is included.
     */
    @GET
    suspend fun changeUserPass(
        @Url url: String                  = "https://backend.example/api/changeuserpass",
        @Query("op") op: String           = "changepass",
        @Query("oldpass") oldpass: String,
        @Query("newpass") newpass: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * This call takes no data beyond the defaults.
     */
    @GET
    suspend fun loadUserInfo(
        @Url url: String                  = "https://backend.example/api/getuserinfo",
        @Query("op") op: String           = "get_uinfo",
        @Header("Content-Type")key: String = "application/json",
    ): Response<UserInfo>

    /**
     * The type defaults to "z5rbt" and must be overridden to list firmware for any other device
     * type.
     */
    @GET
    suspend fun getListFmwDevice(
        @Url url: String                  = "https://backend.example/api/system/fwlist",
        @Query("op") op: String           = "get_fwlist",
        @Query("type") type: String       = "z5rbt",
        @Header("Content-Type")key: String = "application/json",
    ): Response<FmwListMessage>

    /**
     * The type defaults to "z5rbt", as in getListFmwDevice, and can be overridden to list APKs for
     * any other device type.
     */
    @GET
    suspend fun checkApkList(
        @Url url: String                  = "https://backend.example/api/system/apklist",
        @Query("op") op: String           = "get_apklist",
        @Query("type") type: String       = "z5rbt",
        @Header("Content-Type")key: String = "application/json",
    ): Response<ApkListMessage>

    /**
     * The Kotlin parameter is named username, but it is sent as the user_addr query value.
     */
    @GET
    suspend fun resendVerificationUserAdr(
        @Url url: String                  = "https://backend.example/api/address/sendcode",
        @Query("op") op: String           = "sendcode",
        @Query("user_addr") username : String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * The vcode value is sent together with the same user_addr that resendVerificationUserAdr
     * uses.
     */
    @GET
    suspend fun verificationRegister(
        @Url url: String                  = "https://backend.example/api/address/verifycode",
        @Query("op") op: String           = "verifycode",
        @Query("user_addr") userAddr: String,
        @Query("vcode") vcode: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * The uid query value names the device to link.
     */
    @GET
    suspend fun linkDevice(
        @Url url: String                  = "https://backend.example/api/linkdevice",
        @Query("op") op: String           = "link_device",
        @Query("uid") uid: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * The uid query value names the device to unlink.
     */
    @GET
    suspend fun unlinkDevice(
        @Url url: String                  = "https://backend.example/api/unlinkdevice",
        @Query("op") op: String           = "unlink_device",
        @Query("uid") uid: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * The device is named by uid, and the new name is sent as a query parameter.
     */
    @GET
    suspend fun renameDevice(
        @Url url: String                  = "https://backend.example/api/setdevicename",
        @Query("op") op: String           = "set_devicename",
        @Query("uid") uid: String,
        @Query("name") name: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * The URL path says getdevicestatus, but the op is get_daeskey and the body is parsed as
     * AesMessage.
     */
    @GET
    suspend fun aesByDeviceUUID(
        @Url url: String                  = "https://backend.example/api/getdevicestatus",
        @Query("op") op: String           = "get_daeskey",
        @Query("uid") uid: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<AesMessage>

    /**
     * The Kotlin parameter uuid is sent under the query name "uid".
     */
    @GET
    suspend fun shareDevice(
        @Url url: String                = "https://backend.example/api/sharedevice",
        @Query("op") op: String         = "share_device",
        @Query("uid") uuid: String,
        @Query("phone") phone: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * The body is parsed as BasePassUserMessage, and only the default URL and op are sent.
     */
    @GET
    suspend fun loadPassUser(
        @Url url: String           = "https://backend.example/api/listpass",
        @Query("op") op: String    = "listpass",
        @Header("Content-Type")key: String = "application/json",
    ): Response<BasePassUserMessage>

    @GET
    @Streaming
    suspend fun getCertificateConfig(
        @Url url: String           = "https://backend.example/api/getcert",
        @Query("op") op: String    = "getcert",
        @Header("Content-Type")key: String = "application/json",
    ): Response<ResponseBody>

    /**
     * The uid query value names the pass to delete.
     */
    @GET
    suspend fun deletePass(
        @Url url: String            = "https://backend.example/api/deletepass",
        @Query("op") op: String     = "deletepass",
        @Query("uid") uid: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * The pass is named by uid, and the new name goes under the query name "name".
     */
    @GET
    suspend fun renamePassage(
        @Url url: String            = "https://backend.example/api/updatepass",
        @Query("op") op: String     = "updatepass",
        @Query("uid") uid: String,
        @Query("name") name: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>

    /**
     * This call is streamed like getCertificateConfig, so the caller must read the ResponseBody,
     * which is keyed by uid, and close it.
     */
    @GET
    @Streaming
    suspend fun loadCertPassage(
        @Url url: String                = "https://backend.example/api/loadpass",
        @Query(value = "op") op: String = "loadpass",
        @Query(value = "uid") uid: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<ResponseBody>

    /**
     * The name defaults to null, and Retrofit leaves null query parameters out of the URL.
     * not_before and not_after are plain strings, so their format is set entirely by the caller.
     */
    @GET
    suspend fun orderPassage(
        @Url url: String                    = "https://backend.example/api/newpass",
        @Query(value = "op") op: String     = "newpass",
        @Query(value = "name") name: String? = null,
        @Query(value = "objectUID") objectUID: String,
        @Query(value = "accessKey") accessKey: String,
        @Query(value = "accessPoint") accessPoint: String,
        @Query(value = "phoneNumber") phoneNumber: String,
        @Query(value = "not_before") notBefore: String,
        @Query(value = "not_after") notAfter: String,
        @Header("Content-Type")key: String = "application/json",
    ): Response<BaseMessage>
}
