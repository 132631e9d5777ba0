/*
 * Implements the repository over Room by handing logs, devices and keys to three source helpers
 * and handling controller configuration and passage certificates directly through their DAOs. Most
 * device-scoped key calls first resolve the device to its database id through DeviceSource and
 * then pass that id to KeySource. Certificate rows point to key aliases in CryptoUtils, so saving,
 * deleting or finding a broken certificate also deletes the matching aliases. On construction it
 * starts a background job on the IO dispatcher that works on stored device AES keys.
 */
package ru.lanvidex.z5rbt.data.repository.db

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.data.entity.TypeCert
import ru.lanvidex.z5rbt.data.repository.db.dao.CertDao
import ru.lanvidex.z5rbt.data.repository.db.dao.ConfigDao
import ru.lanvidex.z5rbt.data.repository.db.dao.DeviceDao
import ru.lanvidex.z5rbt.data.repository.db.dao.KeyDao
import ru.lanvidex.z5rbt.data.repository.db.dao.LogDao
import ru.lanvidex.z5rbt.data.repository.db.source.DeviceSource
import ru.lanvidex.z5rbt.data.repository.db.source.KeySource
import ru.lanvidex.z5rbt.data.repository.db.source.LogsSource
import ru.lanvidex.z5rbt.data.utils.CryptoUtils
import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.CertificateConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceWithKeysBleDto
import ru.lanvidex.z5rbt.domain.entity.FilePassageDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.repository.DbRepository

class DbRepositoryImpl @Inject constructor(
    private val appDatabase: AppDatabase,
    logDao: LogDao,
    val deviceDao: DeviceDao,
    val keyDao: KeyDao,
    val configDao: ConfigDao,
    val certDao: CertDao
) : DbRepository {

    private val logsSource = LogsSource(logDao)
    private val deviceSource = DeviceSource(deviceDao)
    /**
     * KeySource writes its log entries through this callback into the same LogsSource that the log
     * methods here use.
     */
    private val keySource = KeySource(keyDao) { log -> logsSource.updateLog(log) }

    init {
        // фоновое шифрование сохранённых AES-ключей старого формата, ошибки игнорируются
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            runCatching { deviceSource.encryptLegacyAes() }
        }
    }

    override suspend fun getAllLogs(): List<BaseLogDto> = logsSource.getAllLogs()
    override suspend fun clearAllLogs() = logsSource.clearAllLogs()
    override suspend fun clearLogsBeforeTimes(times: Long) = logsSource.clearLogsBeforeTimes(times)

    override fun updateLog(log: BaseLogDto) = logsSource.updateLog(log)

    override fun saveDevice(device: DeviceDto) = deviceSource.saveDevice(device)

    override suspend fun getDeviceByUUID(uuid: String): DeviceDto? = deviceSource.getDeviceByUUID(uuid)
    override suspend fun getAllDevices(): List<DeviceDto> = deviceSource.getAllDevices()
    override suspend fun getAllDevicesWithBle(): List<DeviceWithKeysBleDto> = deviceSource.getAllDevicesWithBle()
    override suspend fun getSavedAesByUUID(deviceUUid: String): String? = deviceSource.getSavedAesByUUID(deviceUUid)

    override fun getNameDevice(uuid: String): String? = deviceSource.getNameDevice(uuid)
    override suspend fun renameDevice(uuid: String, name: String): String = deviceSource.renameDevice(uuid, name)

    // ── конфигурация контроллера -----------
    override fun getConfig(device: DeviceDto): ACConfigDto? {
        // Returns null both for a device missing from the database and for a device that has no
        // saved configuration.
        val deviceId = (deviceDao.getDeviceByUUID(device.deviceUUid))?.idDevice ?: return null
        return configDao.getConfigByDeviceId(deviceId)?.let { mapConfigDb(it) }
    }

    /**
     * сохранение конфигурации контроллера обернуто в транзакцию
     */
    override fun updateConfig(device: DeviceDto, config: ACConfigDto, sync: Boolean) {
        // The device lookup and the save share one transaction. An unknown device leaves the
        // lambda early, so nothing is written and no error is raised.
        appDatabase.runInTransaction {
            val deviceId = deviceDao.getDeviceByUUID(device.deviceUUid)?.idDevice ?: return@runInTransaction
            configDao.saveConfig(mapConfigToDb(config, deviceId, sync))
        }
    }

    override fun setKeysDeleted(device: DeviceDto) {
        // getDeviceId gives null for a device that cannot be resolved, and then nothing is marked
        // deleted.
        deviceSource.getDeviceId(device)?.let { keySource.setKeysDeleted(it) }
    }

    override fun setKeyDeleted(device: DeviceDto, keyDto: KeyDto) {
        deviceSource.getDeviceId(device)?.let { keySource.setKeyDeleted(it, keyDto.uid) }
    }

    /**
     * The key methods from here on pass the result of getDeviceId, which may be null, straight on
     * to KeySource without checking it.
     */
    override suspend fun flowKeysSize(device: DeviceDto): Flow<Int> =
        keySource.flowKeysSize(deviceSource.getDeviceId(device))

    override suspend fun getKeyFromDb(device: DeviceDto, page: Int?): List<KeyDto> {
        // A missing page, or a device not in the database, gives an empty list rather than an
        // error.
        if (page == null) return emptyList()
        val id = deviceSource.getDeviceId(device) ?: return emptyList()
        // A null from KeySource is turned into an empty list too.
        return keySource.getKeyFromDb(id, page) ?: emptyList()
    }

    override fun getAllKeysDevice(device: DeviceDto): List<KeyDto> =
        keySource.getAllKeysDevice(deviceSource.getDeviceId(device))

    override fun saveKeysDb(keys: List<KeyDto>, device: DeviceDto) =
        keySource.saveKeys(keys, deviceSource.getDeviceId(device))

    override fun addKey(keyDto: KeyDto, device: DeviceDto): KeyDto? =
        keySource.addKey(deviceSource.getDeviceId(device), keyDto)

    override fun updateKey(keyDto: KeyDto, device: DeviceDto) =
        keySource.updateKey(deviceSource.getDeviceId(device), keyDto)

    override fun updateNameKey(keyDto: KeyDto, device: DeviceDto) =
        keySource.updateNameKey(deviceSource.getDeviceId(device), keyDto)

    override fun updateKeysList(keys: List<KeyDto>, device: DeviceDto) =
        keySource.updateKeysList(deviceSource.getDeviceId(device), keys)

    override fun deleteKey(keyDto: KeyDto, device: DeviceDto) =
        keySource.deleteKey(deviceSource.getDeviceId(device), keyDto)

    override fun removeKeysByDevice(device: DeviceDto) =
        keySource.removeKeysByDevice(deviceSource.getDeviceId(device))

    override fun removeDeletedKeys(device: DeviceDto) =
        keySource.removeDeletedKeys(deviceSource.getDeviceId(device))


//----------------------------------------------------------------------------------------------

    override suspend fun clearDb(deviceDto: DeviceDto) {
    }

    // ── сертификаты на проезд   ----------
    override suspend fun saveFilePassage(file: FilePassageDto) {
        // When mapPassage gives null, the method returns without storing anything or deleting any
        // key.
        val db = mapPassage(file) ?: return

        // Aliases are collected before the write because the row change below replaces the rows
        // that hold them. For a config file, the aliases from getAliasesByType are added as well
        // as the alias stored under the new cidCert.
        val aliases = buildList {
            if (file.type == TypeCert.CONFIG.type)
                addAll(certDao.getAliasesByType())
            add(certDao.getAliasByCID(db.cidCert))
        }

        // Config files go through replaceCertificateConfig; every other type is written with
        // updatePassage.
        if (file.type == TypeCert.CONFIG.type)
            certDao.replaceCertificateConfig(db)
        else
            certDao.updatePassage(db)

        // Deletes from CryptoUtils every collected alias except the one the new row uses. For
        // example, if the old config used alias a1 and the new one uses a2, a1 is deleted and a2
        // is kept. Null entries, which come from a CID with no stored row, are skipped.
        aliases.filterNotNull()
            .filter { it != db.aliasKeyCert }
            .forEach { CryptoUtils.deleteKey(it) }
    }

    override suspend fun deleteCertByCid(cidCertificate: String) {
        // The alias is read before the row is deleted, because the lookup by CID would find
        // nothing afterwards.
        val alias = certDao.getAliasByCID(cidCertificate)
        certDao.deleteByCID(cidCertificate)
        CryptoUtils.deleteKey(alias)
    }

    /**
     * возвращает файл онфигурации
     */
    override suspend fun getCertificateConfig(): CertificateConfigDto? {
        val db = certDao.getCertificateConfig() ?: return null
        // If mapping the stored row throws, the certificate counts as corrupted. The error is
        // logged, then the row and its CryptoUtils key are deleted and null is returned. Because
        // the row is gone, later calls also return null instead of failing again.
        return try {
            mapCertificate(db)
        } catch (e: Exception) {
            logsSource.updateLog(
                ErrorLogDto(
                    message = "Сертификат повреждён и удалён: ${e.message}",
                    place = "DbRepositoryImpl.getCertificateConfig"
                )
            )
            certDao.deleteByCID(db.cidCert)
            CryptoUtils.deleteKey(db.aliasKeyCert)
            null
        }
    }

    // ── переименование сертификата ────
    override suspend fun getNameCertificate(cid: String): String? =
        certDao.getCertNameByCertId(cid)

    /**
     * Returns the name it was given rather than reading it back from the database.
     */
    override suspend fun renameCertificate(cid: String, name: String): String {
        certDao.saveNameCertPassage(cid, name)
        return name
    }

}
