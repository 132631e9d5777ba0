/*
 * Maps KeyDto values to and from KeyDb rows and forwards them to KeyDao, scoped to one device by
 * its database id. Most methods take a nullable device id and do nothing, or return an empty or
 * null result, when it is null. setKeysDeleted and setKeyDeleted only change the Crud flag to
 * DELETE, while deleteKey, removeKeysByDevice and removeDeletedKeys call the DAO's delete methods.
 * The key count is exposed as a Flow that reports failures through onErrorLog instead of throwing.
 */
package ru.lanvidex.z5rbt.data.repository.db.source

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

import ru.lanvidex.z5rbt.data.repository.db.dao.KeyDao
import ru.lanvidex.z5rbt.data.repository.db.entity.Crud
import ru.lanvidex.z5rbt.data.repository.db.mapKey
import ru.lanvidex.z5rbt.data.repository.db.mapKeyToDb
import ru.lanvidex.z5rbt.data.repository.db.mapListKeys
import ru.lanvidex.z5rbt.data.repository.db.mapsKeysList
import ru.lanvidex.z5rbt.data.repository.db.normalizeKeyUid
import ru.lanvidex.z5rbt.data.utils.getLogByThrowable
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto

class KeySource(
    private val keyDao: KeyDao,
    val onErrorLog: (BaseLogDto) -> Unit
){
    /** Помечает все ключи устройства как на удаление (CRUD=DELETE). */
    fun setKeysDeleted(idDevDb: Long) { keyDao.updateAllKeysCrudByDevice(idDevDb, Crud.DELETE) }

    /**
     * The uuid goes through normalizeKeyUid before the DAO matches it. Unlike most methods here,
     * deviceId is not nullable.
     */
    fun setKeyDeleted(deviceId: Long, uuid: String) { keyDao.updateKeyCrudByDeviceAndUuid(deviceId, normalizeKeyUid(uuid), Crud.DELETE) }


    /**
     * A null deviceId yields an empty list instead of a query.
     */
    fun getAllKeysDevice(deviceId: Long?): List<KeyDto> =
        deviceId?.let { mapListKeys(keyDao.getAllKeysDevice(it)) } ?: listOf()

    /** Количество ключей устройства; при ошибке или без id выдаёт 0. */
    fun flowKeysSize(idDevDb: Long?): Flow<Int> =
        (idDevDb?.let { keyDao.getTotalKeyCountByDevice(it) } ?: flowOf(0))
            .catch { e ->
                onErrorLog(getLogByThrowable(e, "KeySource.flowKeysSize"))
                // After logging, 0 is emitted and the flow completes, so collectors see a count of
                // 0 rather than an exception. catch covers only errors from the DAO flow above it.
                emit(0)
            }
            .flowOn(Dispatchers.IO)
    /** Страница ключей устройства, по 20 ключей на страницу. */
    fun getKeyFromDb(idDevDb: Long, page: Int): List<KeyDto>{
        // The offset is 20 * page, with pages counted from 0. For example, page 0 asks for rows
        // 0–19 and page 3 for rows 60–79.
        return keyDao.getKeysByDevicePaged(idDevDb, 20, 20 * page).map { mapKey(it) }
    }

    fun removeKeysByDevice(deviceId: Long?) { deviceId?.let { keyDao.deleteKeysByDevice(deviceId) } }

    fun deleteKey(deviceId: Long?, keyDto: KeyDto) { deviceId?.let{ keyDao.deleteKey(mapKeyToDb(keyDto), deviceId) } }

    /**
     * Returns null when deviceId is null or the DAO returns no row. Otherwise it returns the DAO's
     * row mapped back, not the input keyDto.
     */
    fun addKey(deviceId: Long?, keyDto: KeyDto): KeyDto? =
        deviceId?.let {keyDao.addKey(mapKeyToDb(keyDto),it)?.let { db-> mapKey(db) } }

    fun updateKey(deviceId: Long?, keyDto: KeyDto) { deviceId?.let{keyDao.updateKey(mapKeyToDb(keyDto), deviceId)}}

    fun updateNameKey(deviceId: Long?, keyDto: KeyDto) { deviceId?.let{ keyDao.updateNameKey(mapKeyToDb(keyDto), deviceId)}}

    /**
     * Makes the same DAO call as saveKeys, which takes its arguments in the other order.
     */
    fun updateKeysList(deviceId: Long?, keys: List<KeyDto>) { deviceId?.let{ keyDao.updateKeys(mapsKeysList(keys), deviceId) } }

    fun removeDeletedKeys(deviceId: Long?) { deviceId?.let{keyDao.removeKeysDeleted(deviceId)}}

    fun saveKeys(keys: List<KeyDto>, deviceId: Long?){ deviceId?.let {keyDao.updateKeys(mapsKeysList(keys), deviceId) } }
}
