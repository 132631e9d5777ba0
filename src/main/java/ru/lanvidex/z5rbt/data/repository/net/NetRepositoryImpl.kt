/*
 * Implements the network repository on top of NetworkSource. Each suspend method sends one request
 * and treats response code 0 as success. On failure it writes an InfoLogDto through DbRepository,
 * posts a MessageToast into the data StateFlow, or both. Successful renames, deletions and
 * certificate downloads are mirrored into DbRepository. registerUser and verification both lead
 * into authorizationUser on code 0, and its code-0 branch downloads the certificate config only
 * when none is stored yet.
 */
package ru.lanvidex.z5rbt.data.repository.net

import android.content.Context
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.lanvidex.z5rbt.data.entity.TypeCert
import ru.lanvidex.z5rbt.data.entity.net.PassUser
import ru.lanvidex.z5rbt.data.repository.net.http.HttpApi
import ru.lanvidex.z5rbt.data.repository.net.mappers.NetMapper
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapChangeUserPass
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapLoginMessage
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapOrdering
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapRegisterMessage
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapRenameDevice
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapRenamePass
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapResendVerificationUserAdr
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapRestoreUserPass
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapSharing
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapUnlinkDevice
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapUserPassage
import ru.lanvidex.z5rbt.data.repository.net.mappers.mapVerificationUser
import ru.lanvidex.z5rbt.data.repository.net.source.NetworkSource
import ru.lanvidex.z5rbt.data.repository.net.tools.PersistentCookieJar
import ru.lanvidex.z5rbt.data.utils.HandlerFilePass
import ru.lanvidex.z5rbt.data.utils.compareVersions
import ru.lanvidex.z5rbt.data.utils.extensional.boolean
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceSeverInfoDto
import ru.lanvidex.z5rbt.domain.entity.OrderPassageDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageToast
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository

/**
 * httpApi and persistentCookieJar are not kept as fields. They are used only to build the
 * NetworkSource below, so every request and cookie operation goes through that one source.
 */
class NetRepositoryImpl @Inject constructor(
    httpApi: HttpApi,
    persistentCookieJar: PersistentCookieJar,
    private val db: DbRepository,
    private val context: Context
) : NetRepository {

    /**
     * Passing updateLog as the callback sends the source's own log entries to the same
     * DbRepository log that this class writes to.
     */
    private val source = NetworkSource(httpApi, persistentCookieJar) { updateLog(it) }
    private var mapper = NetMapper()

    /**
     * Holds only the latest toast or item. A value posted before collectors read the previous one
     * replaces it. resetData puts the flow back to null.
     */
    private val _data = MutableStateFlow<BaseItem?>(null)
    override val data: StateFlow<BaseItem?> =
        _data.asStateFlow()


    override suspend fun clearCookies() {
        source.clearCookies()
    }

    /**
     * A null response, a null code or any nonzero code counts as failure: it logs, posts a toast
     * and returns an empty list. On success, each pass first goes through updatingName, which may
     * send a rename request per entry, and is then mapped. A null passes list gives an empty
     * result.
     */
    override suspend fun loadPassUser(): List<UserPassageDto> {
        val pass = source.loadPassUser()
        if (pass == null || pass.code == null || pass.code != 0) {
            updateLog(
                InfoLogDto(
                    place = "NetRepositoryImpl.loadPassUser",
                    message = " ${pass?.code} ->${pass?.result}"
                )
            )
            // pass can still be null here, because this branch is also reached when the response
            // is null. mapUserPassage is called on the nullable value.
            _data.value = MessageToast(pass.mapUserPassage())
            return emptyList()
        }
        return mutableListOf<UserPassageDto>().apply {
            pass.passes.orEmpty().forEach { user ->
                val userTest = user.updatingName() // Update the name from the stored certificate
                // Send mapping file certificate (with updated name)
                add(mapper.mapperUserPassage(userTest))
            }
        }
    }

    override suspend fun authorizationUser(user: UserDto): UserDto? {
        if (user == null) return null
        val loginMsg = source.loginUser(user)
        val appMessage = loginMsg.mapLoginMessage()
        // Code 0 fetches the certificate config and returns a copy with needVerification = false and
        // logged = true (START reads that flag of the saved user); code
        // 1 posts the toast and returns a copy with needVerification = true. Any other code, or a null
        // response, posts the toast if there is one and returns null.
        return when (loginMsg?.code) {
            0 -> {
                // loadCertificateConfig returns the user it was given unchanged. A failed config
                // download or parse therefore still yields the logged-in copy.
                loadCertificateConfig(user.copy(needVerification = false, logged = true))
            }

            1 -> {
                appMessage?.let { _data.value = MessageToast(it) }
                user.copy(needVerification = true)
            }

            else -> {
                appMessage?.let { _data.value = MessageToast(it) }
                null
            }
        }
    }

    override suspend fun registerUser(user: UserDto): UserDto? {
        if (user == null) return null
        val registerMsg = source.registerUser(user)
        // On code 0 the user is logged in straight away with the same credentials. On any other
        // outcome the original user is returned unchanged rather than null, and only the toast
        // reports the failure.
        return if (registerMsg?.code != null && registerMsg.code!! == 0) {
            authorizationUser(user)
        } else {
            registerMsg.mapRegisterMessage()?.let { _data.value = MessageToast(it) }
            user
        }
    }

    override suspend fun verification(user: UserDto): UserDto? {
        if (user == null) return null
        val verMsg = source.verificationUser(user)
        // Code 0 triggers a full login through authorizationUser. Otherwise the failure is logged,
        // a toast is posted and the user is returned unchanged.
        return if (verMsg?.code == 0) {
            authorizationUser(user)
        } else {
            updateLog(
                InfoLogDto(
                    place = "NetRepositoryImpl.verification",
                    message = " ${verMsg?.code} ->${verMsg?.result}"
                )
            )
            _data.value = MessageToast(verMsg.mapVerificationUser())
            user
        }
    }

    override suspend fun resendVerCode(user: UserDto) {
        user ?: return
        // Only the login is sent. The toast is posted whatever the response, including null.
        val reMsg = source.resendVerificationCode(user.login)
        _data.value = MessageToast(reMsg.mapResendVerificationUserAdr())
    }

    override suspend fun changeUserPass(oldPass: String, newPass: String): String? {
        if (oldPass == null || newPass == null) return null
        val respMsg = source.changeUserPass(oldPass, newPass)
        _data.value = MessageToast(respMsg.mapChangeUserPass())
        // Returns newPass on success and null on failure. The toast is posted in both cases.
        return if (respMsg?.code != null && respMsg.code!! == 0) {
            newPass
        } else {
            updateLog(
                InfoLogDto(
                    place = "NetRepositoryImpl.changeUserPass",
                    message = " ${respMsg?.code} ->${respMsg?.result}"
                )
            )
            null
        }
    }

    override suspend fun restorePass(email: String): Boolean {
        if (email == null) return false
        // The toast is posted for every outcome. A null response gives a null code, which is not
        // 0, so it is logged and returns false.
        val respMsg = source.restoreUserPass(email)
        _data.value = MessageToast(respMsg.mapRestoreUserPass())
        if (respMsg?.code != 0) {
            updateLog(
                InfoLogDto(
                    place = "NetRepositoryImpl.restorePass",
                    message = " ${respMsg?.code} ->${respMsg?.result}"
                )
            )
        }
        return respMsg?.code == 0
    }

    override suspend fun orderingPassage(pass: OrderPassageDto): Boolean {
        if (pass == null) return false
        // Same flow as restorePass: the toast is always posted, and the failure is logged only
        // when the code is not 0 or the response is null.
        val respMsg = source.orderPassage(pass)
        _data.value = MessageToast(respMsg.mapOrdering())
        if (respMsg?.code != 0) {
            updateLog(
                InfoLogDto(
                    place = "NetRepositoryImpl.orderingPassage",
                    message = " ${respMsg?.code} ->${respMsg?.result}"
                )
            )
        }
        return respMsg?.code == 0
    }

    override suspend fun resetData() {
        _data.value = null
    }

    override suspend fun deletePassage(pass: UserPassageDto) {
        pass ?: return
        // The server is asked first. The local certificate is deleted by cid only after code 0, so
        // a failed request leaves the local copy in place. The failure toast reuses the
        // mapOrdering mapper.
        val respMsg = source.deletePassUser(pass.cidCertificate)
        if (respMsg?.code != 0) {
            updateLog(
                InfoLogDto(
                    place = "NetRepositoryImpl.deletePassage",
                    message = " ${respMsg?.code} ->${respMsg?.result}"
                )
            )
            _data.value = MessageToast(respMsg.mapOrdering())
        } else {
            db.deleteCertByCid(pass.cidCertificate)
        }
    }

    override suspend fun renameDevice(uuid: String, name: String): String {
        if (uuid == null || name == null) return ""
        val respMsg = source.renameDevice(uuid, name)
        // On success the result is what db.renameDevice returns, with null turned into "". On
        // failure "" is returned and a toast is posted.
        return if (respMsg?.code != null && respMsg.code!! == 0) {
            db.renameDevice(uuid, name).orEmpty()
        } else {
            updateLog(
                InfoLogDto(
                    place = "NetRepositoryImpl.renameDevice",
                    message = " ${respMsg?.code} ->${respMsg?.result}"
                )
            )
            _data.value = MessageToast(respMsg.mapRenameDevice())
            ""
        }
    }

    override suspend fun linkDevice(uuid: String): Boolean {
        if (uuid == null) return false
        // Unlike the other device calls, no toast is posted here. A failure is only logged and
        // reported as false.
        val respMsg = source.linkDevice(uuid)
        if (respMsg?.code == 0) return true
        updateLog(
            InfoLogDto(
                place = "NetRepositoryImpl.renameDevice",
                message = " ${respMsg?.code} ->${respMsg?.result}"
            )
        )
        return false
    }

    override suspend fun getLastVersion(): UpdateInfoDto {
        val respMsg = source.getApkList()
        if (respMsg == null) return UpdateInfoDto(version = "3.2.2")
        // A missing response and an empty list each give a fixed version string with no link.
        val lastVer = respMsg.list?.firstOrNull() ?: return UpdateInfoDto(version = "1.1.1")
        // The first list entry is taken as the latest build. The file name is URL-encoded with
        // UTF-8 for the link, so "a b.apk" becomes "a+b.apk", while fileName keeps the raw name. A
        // missing version gives "" and a missing forceupdate gives false.
        return UpdateInfoDto(
            urlDownload = "https://api.vendor.example/api/system/apkget?op=get_apkget&type=z5rbt&file=" + URLEncoder.encode(
                lastVer.file.orEmpty(),
                "UTF-8"
            ),
            version = lastVer.version ?: "",
            fileName = lastVer.file ?: "",
            critical = lastVer.forceupdate ?: false
        )
    }

    override suspend fun unlinkDevice(device: DeviceDto) {
        if (device == null) return
        val respMsg = source.unlinkDevice(device.deviceUUid)
        // The toast below is posted whether or not the unlink succeeded. Local device data is not
        // changed here.
        if (respMsg?.code != 0) {
            updateLog(
                InfoLogDto(
                    place = "NetRepositoryImpl.unlinkDevice",
                    message = " ${respMsg?.code} ->${respMsg?.result}"
                )
            )
        }
        _data.value = MessageToast(respMsg.mapUnlinkDevice())
    }

    override suspend fun renamePassage(cid: String, name: String): String {
        if (cid == null || name == null) return ""
        val respMsg = source.renamePassage(cid, name)
        // On success the result is db.renameCertificate's value, or "" when that is null. On
        // failure the requested name is returned instead, unlike renameDevice, which returns "".
        // updatingName also calls this, so a failed rename during loadPassUser posts a toast as
        // well.
        return if (respMsg?.code != null && respMsg.code!! == 0) {
            db.renameCertificate(cid, name).orEmpty()
        } else {
            _data.value = MessageToast(respMsg.mapRenamePass())
            updateLog(
                InfoLogDto(
                    place = "NetRepositoryImpl.renamePass",
                    message = " ${respMsg?.code} ->${respMsg?.result}"
                )
            )
            name
        }
    }

    override suspend fun shareDevice(device: DeviceDto, phone: String): DeviceDto? {
        if (device == null || phone == null) return null
        val respMsg = source.shareDevice(device.deviceUUid, phone)
        // Every outcome is logged and every outcome posts a toast. The device is returned only for
        // code 0.
        updateLog(
            InfoLogDto(
                place = "NetRepositoryImpl.shareDevice",
                message = " ${respMsg?.code} ->${respMsg?.result}"
            )
        )
        _data.value = MessageToast(respMsg.mapSharing())
        return if (respMsg?.code != null && respMsg.code!! == 0) device else null
    }

    override suspend fun getLastFmwDevice(device: DeviceDto): UpdateInfoDto? {
        if (device == null) return null
        val respMsg = source.getListFmwDevice()
        // No response code is checked. Only the first firmware entry is considered, and a null
        // response or an empty list means no update.
        val fmw = respMsg?.list?.firstOrNull() ?: return null
        // The encoded name is used only in the URL. fileName below keeps the raw name.
        val fmwFileName = URLEncoder.encode(fmw.file ?: "", "UTF-8")
        val fmwVer = fmw.version ?: ""
        val fmwCritical = (fmw.critical ?: 0).boolean
        // A device in boot mode always needs the firmware, even at the same version. Otherwise the
        // critical flag decides whether the update is needed now.
        val fmwNeedNow: Boolean = if (device.modeBoot) {
            true
        } else {
            fmwCritical
        }
        val actualBootFmw = fmwNeedNow || (compareVersions(fmwVer, device.firmwareVer) > 0)
        // No update unless in boot mode, critical, or newer than the installed firmware
        return if (!actualBootFmw) null
        else UpdateInfoDto(
            urlDownload = "https://api.vendor.example/api/system/fwget?op=get_fwget&type=z5rbt&file=$fmwFileName",
            version = fmwVer,
            fileName = fmw.file.orEmpty(),
            critical = fmwCritical
        )
    }

    override suspend fun getAesByUUID(deviceUUid: String): DeviceSeverInfoDto? {
        // The UUID is lowercased before the request, so "AB12" is sent as "ab12". On success, null
        // access and linked flags become false and a null name becomes "". The key is passed
        // through as received.
        val respMsg = source.loadAesDevice(deviceUUid.lowercase())
        if (respMsg == null || respMsg.code != 0) {
            updateLog(
                InfoLogDto(
                    place = "NetRepositoryImpl.getAesByUUID",
                    message = " ${respMsg?.code} ->${respMsg?.result}"
                )
            )
            return null
        }
        return DeviceSeverInfoDto(
            aes = respMsg.aeskey,
            flag = respMsg.access ?: false,
            name = respMsg.name ?: "",
            linked = respMsg.linked ?: false
        )
    }

    /**
     * Compares the stored certificate name with the one from the server. If the stored name is
     * empty or equal, the pass is returned as is. Otherwise the stored name is pushed to the
     * server and a renamed copy is returned. Example: server "Gate", stored "Home" gives
     * renamePassage(cid, "Home") and a copy named "Home". A null cid is looked up as "".
     */
    @Deprecated("Remove late , init in version 3.2.0")
    private suspend fun PassUser.updatingName(): PassUser {
        val userNameNow = db.getNameCertificate(cid.orEmpty()) ?: ""
        return if (userNameNow.isEmpty() || name == userNameNow) this
        else {
            // remap user and rename in file certificate
            renamePassage(cid.orEmpty(), userNameNow)
            copy(name = userNameNow)
        }

    }

    /**
     * Skips the network when a config is already stored, so the download runs at most until one
     * save succeeds. A null body or a null parse result saves nothing, and the same user is
     * returned either way.
     */
    private suspend fun loadCertificateConfig(user: UserDto): UserDto {
        if (db.getCertificateConfig() != null) return user
        val certConfig = source.loadCertConfig()
        certConfig
            ?.bytes()
            ?.let { array ->
                HandlerFilePass.handleBytes(
                    bytes = array, type = TypeCert.CONFIG, log = { updateLog(it) }
                )?.let { db.saveFilePassage(it) }
            }
        return user
    }

    /**
     * A null id, a null body or a failed parse each return without saving. Only a parsed passage
     * certificate reaches db.saveFilePassage.
     */
    private suspend fun loadFileCert(certId: String?) {
        certId ?: return
        val certPass = source.loadCertPassage(certId)
        val fileDto = certPass
            ?.bytes()
            ?.let { bytesCert ->
                HandlerFilePass.handleBytes(bytesCert, TypeCert.PASSAGE) {
                    updateLog(it)
                }
            }
            ?: return

        db.saveFilePassage(fileDto)
    }

    /**
     * Not a suspend function, so it can also be used from the NetworkSource and HandlerFilePass
     * callbacks. All log writes in this class go through DbRepository.
     */
    private fun updateLog(log: BaseLogDto) {
        db.updateLog(log)
    }


}
