/*
 * Local storage contract for devices, their keys, access-control configuration, certificates and
 * log records. Some members suspend and others are plain, so the plain ones can be called outside
 * a coroutine. Logs pass through BaseLogDto, so error and info entries come back together in one
 * list.
 */
package ru.lanvidex.z5rbt.domain.repository

import kotlinx.coroutines.flow.Flow
import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.CertificateConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceWithKeysBleDto
import ru.lanvidex.z5rbt.domain.entity.FilePassageDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto

interface DbRepository {
    /**
     * The stored key comes back nullable, so callers must handle a null result.
     */
    fun addKey(keyDto: KeyDto, device: DeviceDto): KeyDto?
    fun saveDevice(device: DeviceDto)
    fun saveKeysDb(keys: List<KeyDto>, device: DeviceDto)
    /**
     * Both the page and the returned list are nullable, so callers must cope with either being
     * absent.
     */
    suspend fun getKeyFromDb(device: DeviceDto, page: Int?): List<KeyDto>?
    suspend fun flowKeysSize(device: DeviceDto): Flow<Int>
    suspend fun getAllDevices(): List<DeviceDto>
    suspend fun clearDb(deviceDto: DeviceDto)

    suspend fun getSavedAesByUUID(deviceUUid: String): String?

    suspend fun saveFilePassage(file: FilePassageDto)

    fun getConfig(device: DeviceDto): ACConfigDto?
    fun updateConfig(device: DeviceDto, config: ACConfigDto, sync: Boolean)

    fun getNameDevice(uuid: String): String?

    fun getAllKeysDevice(device: DeviceDto): List<KeyDto>?

    fun updateKeysList(keys: List<KeyDto>, device: DeviceDto)

    fun updateNameKey(keyDto: KeyDto, device: DeviceDto)

    fun updateKey(keyDto: KeyDto, device: DeviceDto)

    fun removeKeysByDevice(device: DeviceDto)

    /**
     * Keys can be flagged as deleted and later removed as a group, besides direct removal of one
     * key or of all keys of a device.
     */
    fun removeDeletedKeys(device: DeviceDto)

    fun setKeysDeleted(device: DeviceDto)

    fun setKeyDeleted(device: DeviceDto, keyDto: KeyDto)

    fun deleteKey(keyDto: KeyDto, device: DeviceDto)

    suspend fun getAllDevicesWithBle(): List<DeviceWithKeysBleDto>

    suspend fun getDeviceByUUID(uuid: String): DeviceDto?

    suspend fun renameCertificate(cid: String, name: String): String?

    suspend fun renameDevice(uuid: String, name: String): String?

    suspend fun getNameCertificate(cid: String): String?

    suspend fun getCertificateConfig(): CertificateConfigDto?
    suspend fun deleteCertByCid(cidCertificate: String)

    suspend fun getAllLogs(): List<BaseLogDto>
    fun updateLog(log: BaseLogDto)
    /**
     * Log time fields default to epoch milliseconds, so times should be given in the same unit.
     */
    suspend fun clearLogsBeforeTimes(times: Long)
    suspend fun clearAllLogs()
}
