/*
 * Wraps DeviceDao, converting between DeviceDto and DeviceDb rows and routing each device's AES
 * value through SecretVault so it is written encrypted and read back decrypted. getDeviceId and
 * getDeviceByUUID match on an uppercase form of the UUID. A null UUID or DTO gives null or an
 * empty result without querying. encryptLegacyAes rewrites rows whose AES value SecretVault does
 * not recognise as encrypted.
 */
package ru.lanvidex.z5rbt.data.repository.db.source

import java.util.Locale

import ru.lanvidex.z5rbt.data.repository.db.dao.DeviceDao
import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceDb
import ru.lanvidex.z5rbt.data.repository.db.mapDeviceWithKey
import ru.lanvidex.z5rbt.data.repository.db.mapDevices
import ru.lanvidex.z5rbt.data.utils.SecretVault
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceWithKeysBleDto

class DeviceSource(
    val deviceDao: DeviceDao
) {
    /**
     * A null device gives null without a query.
     */
    fun getDeviceId(device: DeviceDto?) = device?.let {deviceDao.getDeviceId(it.getUUIDUpperCase())}

    fun saveDevice(device: DeviceDto, sync: Boolean = false){
        // The row gets id 0 and the sync flag, which is false unless the caller passes true. The
        // AES value is passed through SecretVault.encrypt first, so this path never hands the
        // caller's plain value to the DAO.
        deviceDao.saveDeviceByUid(DeviceDb(
            0,
            device.deviceUUid,
            device.name,
            device.model,
            sync,
            SecretVault.encrypt(device.aes)
        ))
    }

    suspend fun getDeviceByUUID(uuid: String?): DeviceDto? {
        uuid?.let {
            // Uppercasing with Locale.ROOT keeps the result independent of the phone's locale. For
            // example, a Turkish locale would otherwise turn "i" into a dotted capital.
            deviceDao.getDeviceByUUID(it.uppercase(Locale.ROOT))?.let{ db->
                return mapDevices(db)
            }
        }
        return null
    }

    suspend fun getAllDevices(): List<DeviceDto> {
        return deviceDao.getAllDevices().map {mapDevices(it)  }
    }

    suspend fun getAllDevicesWithBle(): List<DeviceWithKeysBleDto> {
        return deviceDao.getAllDevicesWithBle().map { mapDeviceWithKey(it) }
    }

    /**
     * Возвращает сохранённое AES-значение для [deviceUUid] в открытом виде.
     */
    suspend fun getSavedAesByUUID(deviceUUid: String): String? =
        SecretVault.decrypt(deviceDao.getDeviceAES(deviceUUid))

    /** Шифрует сохранённые AES-ключи устройств, которые ещё не зашифрованы. */
    fun encryptLegacyAes(){
        // Only rows with a non-empty AES value that SecretVault.isEncrypted rejects are rewritten,
        // so running this again leaves already encrypted values alone.
        deviceDao
            .getAllDevices()
            .filter { !it.aesDevice.isNullOrEmpty() && !SecretVault.isEncrypted(it.aesDevice) }
            .forEach { d ->
                deviceDao.updateDeviceAes(d.uidDevice, SecretVault.encrypt(d.aesDevice))
            }
    }

    fun getNameDevice(uuid: String?): String? {
        uuid?.let { return deviceDao.geDeviceNameByUUID(it) }
        return null
    }

    /**
     * A null uuid returns an empty string and writes nothing. A null name is saved and returned as
     * an empty string.
     */
    suspend fun renameDevice(uuid: String?, name: String?): String {
        if (uuid == null) return ""
        deviceDao.saveNameDevice(uuid, name?: "")
        return name ?: ""
    }
}
