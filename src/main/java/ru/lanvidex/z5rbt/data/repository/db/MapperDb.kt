/*
 * Converts between the Room row classes and the domain DTOs for logs, access-controller config,
 * devices, keys and certificates, in both directions where both are needed. The DAOs store and
 * return the rows, and these plain top-level functions sit between them and the domain layer.
 * Secret material changes form here. A device's aes is passed through SecretVault.encrypt on the
 * way in and SecretVault.decrypt on the way out. A certificate's wrapped private key is unwrapped
 * through CryptoUtils only when it is read back.
 */
package ru.lanvidex.z5rbt.data.repository.db

import ru.lanvidex.z5rbt.data.repository.db.entity.CertDb
import ru.lanvidex.z5rbt.data.repository.db.entity.ConfigDb
import ru.lanvidex.z5rbt.data.repository.db.entity.Crud
import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceDb
import ru.lanvidex.z5rbt.data.repository.db.entity.KeyDb
import ru.lanvidex.z5rbt.data.repository.db.entity.LogDb
import ru.lanvidex.z5rbt.data.repository.db.entity.data.DeviceWithKeysDb
import ru.lanvidex.z5rbt.data.utils.CryptoUtils
import ru.lanvidex.z5rbt.data.utils.SecretVault
import ru.lanvidex.z5rbt.data.utils.extensional.float
import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.CertificateConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceWithKeysBleDto
import ru.lanvidex.z5rbt.domain.entity.FilePassageDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto

/**
 * The log's type sets the status text: "info" for InfoLogDto and "error" for ErrorLogDto. Any
 * other BaseLogDto subtype returns null, so callers have to skip it rather than store it.
 */
fun mapLogToDb(log: BaseLogDto): LogDb? = when (log) {
    is InfoLogDto -> LogDb(
        status = "info",
        message = log.message,
        place = log.place,
        time = log.time,
    )

    is ErrorLogDto -> LogDb(
        status = "error",
        message = log.message,
        place = log.place,
        time = log.time,
    )

    else -> null
}

/**
 * Only the exact status "error" gives an ErrorLogDto. Every other status, including an unknown
 * one, is read back as info. A null time becomes 0L.
 */
fun mapDbLogTo(log: LogDb): BaseLogDto {
    return if (log.status == "error")
        ErrorLogDto(
            message = log.message,
            place = log.place,
            time = log.time ?: 0L,
        )
    else
        InfoLogDto(
            message = log.message,
            place = log.place,
            time = log.time ?: 0L,
        )
}


/**
 * openTime is stored in tenths and read back as seconds: 25 becomes "2.5", null becomes "".
 */
fun mapConfigDb(configDb: ConfigDb): ACConfigDto {
    return ACConfigDto(
        modeReader = configDb.modeReaderConfig,
        modeLock = configDb.modeLockConfig,
        modeWork = configDb.modeWorkConfig,
        openTime = configDb.openTimeConfig.convertIntToFloat()?.toString() ?: "",
        sound = configDb.soundConfig,
        bleRead = configDb.bleReadConfig,
        lockForce = configDb.lockForceConfig,
    )
}

/**
 * openTime is stored in tenths and truncated by toInt. If conf.openTime.float gives 2.5, the
 * stored value is 25. Null bleRead or sound are saved as false, and the caller's sync flag is
 * stored as it is given.
 */
fun mapConfigToDb(conf: ACConfigDto, deviceId: Long, sync: Boolean): ConfigDb {
    return ConfigDb(
        deviceId = deviceId,
        modeReaderConfig = conf.modeReader,
        modeLockConfig = conf.modeLock,
        modeWorkConfig = conf.modeWork,
        openTimeConfig = (conf.openTime.float * 10).toInt(),
        bleReadConfig = conf.bleRead ?: false,
        soundConfig = conf.sound ?: false,
        syncConfig = sync,
        lockForceConfig = conf.lockForce,
    )
}


/**
 * The positional arguments are fixed empty, zero or false values, so only model, name, UUID
 * and aes come from the row. The stored aes is passed through SecretVault.decrypt.
 */
fun mapDevices(deviceDb: DeviceDb): DeviceDto {
    return DeviceDto(
        model = deviceDb.modelDevice,
        name = deviceDb.nameDevice,
        "",
        deviceUUid = deviceDb.uidDevice,
        0L,
        "",
        "",
        "",
        false,
        aes = SecretVault.decrypt(deviceDb.aesDevice)
    )
}

/**
 * Every device written through this path is marked syncDevice = true. Its aes is encrypted with
 * SecretVault, which mirrors the decrypt in the reading overload.
 */
fun mapDevices(deviceDb: DeviceDto): DeviceDb {
    return DeviceDb(
        nameDevice = deviceDb.name,
        uidDevice = deviceDb.deviceUUid,
        modelDevice = deviceDb.model,
        syncDevice = true,
        aesDevice = SecretVault.encrypt(deviceDb.aes),
    )
}


/**
 * A null key list, such as an absent relation, gives an empty list rather than null.
 */
fun mapListKeys(keys: List<KeyDb>?): List<KeyDto> {
    return keys?.map { key -> mapKey(key) } ?: emptyList()
}

fun mapKey(keyDb: KeyDb): KeyDto {
    return KeyDto(
        id = keyDb.idKey,
        type = keyDb.typeKey,
        uid = keyDb.uidKey,
        name = keyDb.nameKey,
        target = keyDb.targetKey
    )
}

fun mapsKeysList(list: List<KeyDto>): ArrayList<KeyDb> {
    return ArrayList(list.map { mapKeyToDb(it) })
}

/**
 * Left-pads with '0' to 14 characters, so "1A2B" becomes "00000000001A2B". Uids that are already
 * 14 or more characters are returned unchanged.
 */
fun normalizeKeyUid(uid: String): String {
    return uid.padStart(14, '0')
}

/**
 * Each key mapped here is tagged Crud.CREATE, with a fixed id of 0L and a positional false. Its
 * uid goes through normalizeKeyUid, so stored uids are never shorter than 14 characters.
 */
fun mapKeyToDb(keyDto: KeyDto): KeyDb {
    return KeyDb(
        0L,
        uidKey = normalizeKeyUid(keyDto.uid),
        typeKey = keyDto.type,
        nameKey = keyDto.name,
        accessKey = keyDto.flagAccess,
        crudKey = Crud.CREATE,
        false,
        targetKey = keyDto.target
    )
}


fun mapPassage(file: FilePassageDto): CertDb? {
    val certPass = file.certPass
    val intermediateCert = file.intermediateCert
    // The certificate fields are copied into locals so the null check smart-casts them. If either
    // the passage or the intermediate certificate is missing, nothing is stored. The root
    // certificate may stay null.
    if (certPass == null || intermediateCert == null) return null
    return CertDb(
        cidCert = file.cid,
        typeCert = file.type,
        notAfter = file.notAfter,
        notBefore = file.notBefore,
        aliasKeyCert = file.aliasKey,
        vectorWrapped = file.vectorWrapped,
        wrappedKey = file.wrappedKey,
        passageCertificate = certPass,
        intermediateCertificate = intermediateCert,
        rootCertificate = file.rootCert,
    )
}


/**
 * Returns null when there is no row or the row has no root certificate. Otherwise the three
 * certificates are parsed, and the stored passage certificate becomes phoneCert.
 */
fun mapCertificate(certDb: CertDb?): CertificateConfigDto? {
    if (certDb == null) return null
    val rootCertificateByte = certDb.rootCertificate ?: return null
    val rootCert = CryptoUtils.loadCertificate(rootCertificateByte)
    val intermediateCert = CryptoUtils.loadCertificate(certDb.intermediateCertificate)
    val passageCert = CryptoUtils.loadCertificate(certDb.passageCertificate)
    // The private key is stored wrapped. It is unwrapped with its IV and key alias before
    // loadPrivateKey parses it.
    val decryptedKey = CryptoUtils.decrypt(
        certDb.vectorWrapped,
        certDb.wrappedKey,
        certDb.aliasKeyCert
    )
    val key = CryptoUtils.loadPrivateKey(decryptedKey)
    return CertificateConfigDto(
        rootCert = rootCert,
        phoneCert = passageCert,
        intermediateCert = intermediateCert,
        privateKey = key,
    )
}

/**
 * Combines the device mapping, which includes aes decryption, with the key mapping, which turns a
 * null key list into an empty one.
 */
fun mapDeviceWithKey(it: DeviceWithKeysDb): DeviceWithKeysBleDto {
    return DeviceWithKeysBleDto(
        deviceDto = mapDevices(it.deviceDb),
        keys = mapListKeys(it.keys)
    )
}

private fun Float?.convertToInt(): Int? = this?.let { (it * 10).toInt() }
/**
 * Turns tenths back into units, so 25 becomes 2.5f. Null stays null.
 */
private fun Int?.convertIntToFloat(): Float? = this?.let { it / 10f }
