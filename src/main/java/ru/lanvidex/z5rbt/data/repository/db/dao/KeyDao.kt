/*
 * Room data access for keys scoped to a device: each device-scoped query reaches keys through
 * device_key_cross_ref, so a key row belongs to a device only while a link row exists. The crudKey
 * column holds a Crud state that several queries filter on or rewrite. The @Transaction default
 * methods compose the generated queries: addKey inserts a key plus its link, updateKey updates by
 * uid or falls back to addKey, and updateKeys applies updateKey to a whole list inside one
 * transaction.
 */
package ru.lanvidex.z5rbt.data.repository.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import ru.lanvidex.z5rbt.data.repository.db.entity.Crud
import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceKeysCrossRef
import ru.lanvidex.z5rbt.data.repository.db.entity.KeyDb

@Dao
interface KeyDao {

    /**
     * Pages are ordered by name ascending, for example limit 20 and offset 40 return the 41st to
     * 60th keys of the device.
     */
    @Query(
        "SELECT k.* FROM keys k " +
                "INNER JOIN device_key_cross_ref dkc " +
                "ON k.idKey = dkc.idKey " +
                "WHERE dkc.idDevice = :deviceId " +
                "ORDER BY k.nameKey ASC LIMIT :limit OFFSET :offset"
    )
    fun getKeysByDevicePaged(deviceId: Long, limit: Int, offset: Int): List<KeyDb>

    @Query(
        "SELECT COUNT(*) FROM keys k " +
                "INNER JOIN device_key_cross_ref dkc " +
                "ON k.idKey = dkc.idKey " +
                "WHERE dkc.idDevice = :deviceId"
    )
    /**
     * Returned as a Flow, so Room re-emits the count whenever the queried tables change.
     */
    fun getTotalKeyCountByDevice(deviceId: Long): Flow<Int>

    @Query(
        "SELECT k.* FROM keys k " +
                "INNER JOIN device_key_cross_ref dkc " +
                "ON k.idKey = dkc.idKey " +
                "WHERE dkc.idDevice = :deviceId " +
                "ORDER BY k.nameKey DESC"
    )
    /**
     * Unlike getAllKeysDevices, this includes keys marked DELETE and sorts by name descending.
     */
    fun getAllKeysDevice(deviceId: Long): List<KeyDb>

    @Query(
        "SELECT k.* FROM keys k " +
                "JOIN device_key_cross_ref dkc ON k.idKey = dkc.idKey " +
                "WHERE dkc.idDevice = :deviceId " +
                "AND k.crudKey != 'DELETE'"
    )
    fun getAllKeysDevices(deviceId: Long): List<KeyDb>

    // Получение ключей с crudKey, которые не равны DELETE
    @Query(
        "SELECT * FROM keys WHERE crudKey != 'DELETE' " +
                "AND idKey IN (SELECT idKey FROM device_key_cross_ref WHERE idDevice = :deviceId)"
    )
    fun getKeysUnSync(deviceId: Long): List<KeyDb>

    @Query("SELECT * FROM keys WHERE uidKey = :uid " +
            "AND idKey IN (SELECT idKey FROM device_key_cross_ref WHERE idDevice = :deviceId)")
    /**
     * Looks up by uid only among keys linked to this device, so a row with that uid linked only to
     * another device gives null.
     */
    fun getKeyByUid(deviceId: Long, uid: String): KeyDb?

    @Insert
    fun insert(keyDb: KeyDb): Long

    @Insert
    fun insertKeyCrossRef(crossRef: DeviceKeysCrossRef)

    // Метод для обновления значения crudKey по старому значению
    @Query(
        "UPDATE keys SET crudKey = :crud " +
                "WHERE crudKey = 'UPDATE' " +
                "AND idKey IN (SELECT idKey FROM device_key_cross_ref WHERE idDevice = :deviceId)"
    )
    /**
     * Only keys of the device currently in UPDATE are moved to the given state; CREATE and DELETE
     * rows keep theirs.
     */
    fun updateAllKeysCrudByDevice(deviceId: Long, crud: Crud)

    // Метод для обновления значения crudKey по idKey
    @Query("UPDATE keys SET crudKey = :crud WHERE idKey = :keyId")
    fun updateCrudByKeyId(crud: Crud, keyId: Long)

    @Query("DELETE FROM device_key_cross_ref WHERE idDevice = :deviceId " +
            "AND idKey IN (SELECT idKey FROM keys WHERE crudKey = :crud)")
    /**
     * Drops only the link rows of keys in the given state, DELETE by default; the key rows
     * themselves stay in the keys table.
     */
    fun removeKeysDeleted(deviceId: Long, crud: Crud = Crud.DELETE)

    @Query("SELECT * FROM keys " +
            "WHERE typeKey = 3 " +
            "AND idKey IN (SELECT idKey FROM device_key_cross_ref WHERE idDevice = :deviceId)")
    fun getKeysBLE(deviceId: Long): List<KeyDb>

    @Query("SELECT EXISTS(SELECT 1 FROM keys WHERE uidKey = :uid " +
            "AND idKey IN (SELECT idKey FROM device_key_cross_ref WHERE idDevice = :deviceId))")
    fun isExistKey(deviceId: Long, uid: String): Boolean

    /**
     * Returns the device's row for this uid, either the existing one, in which case nothing is
     * inserted, or the freshly inserted one with its generated idKey, so callers should use the
     * returned object rather than keyDb.
     */
    @Transaction
    fun addKey(keyDb: KeyDb, deviceId: Long): KeyDb? {
        if (!isExistKey(deviceId, keyDb.uidKey)) {
            // Вставляем ключ и получаем его ID
            val keyId = insert(keyDb)
            // Добавляем запись в DeviceKeysCrossRef для устройства
            insertKeyCrossRef(DeviceKeysCrossRef(deviceId, keyId))
        }
        return getKeyByUid(deviceId, keyDb.uidKey)
    }

    @Delete
    fun deleteCrossRef(crossRef: DeviceKeysCrossRef)

    @Transaction
    fun deleteKey(keyDb: KeyDb, deviceId: Long) {
        // The stored row is fetched by uid so its database idKey is used; keyDb.idKey from the
        // caller is never read.
        val keyExist = getKeyByUid(deviceId, keyDb.uidKey)
        if (keyExist != null) {
            // Удаляем ключ и его связь с устройством
            deleteKeyById(keyExist.idKey)
            deleteCrossRef(DeviceKeysCrossRef(deviceId, keyExist.idKey))
        }
    }

    // Обновление имени ключа по данным из keyDb
    @Transaction
    fun updateNameKey(keyDb: KeyDb, deviceId: Long) {
        // Only nameKey is copied from keyDb; if the device has no key with that uid, nothing
        // changes.
        val sameKey = getKeyByUid(deviceId, keyDb.uidKey)
        if (sameKey != null) {
            updateKeyNameById(keyDb.nameKey, sameKey.idKey)
        }
    }

    // Метод для обновления имени ключа по его ID
    @Query("UPDATE keys SET nameKey = :name WHERE idKey = :keyId")
    fun updateKeyNameById(name: String, keyId: Long)

    // Метод для удаления ключа по ID
    @Query("DELETE FROM keys WHERE idKey = :id")
    fun deleteKeyById(id: Long)

    // Удаление всех связей ключей с устройством
    @Query("DELETE FROM device_key_cross_ref WHERE idDevice = :deviceId")
    fun deleteKeysByDevice(deviceId: Long)

    // Обновление crudKey ключа устройства по uidKey
    @Query("UPDATE keys SET crudKey = :crud " +
            "WHERE uidKey = :keyUUID AND idKey IN (SELECT idKey FROM device_key_cross_ref " +
            "WHERE idDevice = :deviceId)")
    /**
     * Returns the number of rows changed, 0 when no key with that uid is linked to the device.
     */
    fun updateKeyCrudByDeviceAndUuid(deviceId: Long, keyUUID: String, crud: Crud): Int

    /**
     * The loop runs in one transaction, so the whole list is applied together; the nested
     * transactional calls join it.
     */
    @Transaction
    fun updateKeys(mapsKeysList: ArrayList<KeyDb>, deviceId: Long) {
        for (key in mapsKeysList) {
            updateKey(key, deviceId)
        }
    }

    @Transaction
    fun updateKey(keyDb: KeyDb, deviceId: Long) {
        // Acts as an upsert by uid within the device.
        val keyExist = getKeyByUid(deviceId, keyDb.uidKey)
        if (keyExist != null) {
            // Only access, sync, crud and target are overwritten; name, type, index and counter
            // keep their stored values.
            updateKeyById(
                keyDb.accessKey,
                keyDb.syncKey,
                keyDb.crudKey,
                keyExist.idKey,
                keyDb.targetKey
            ) // Обновляем поля ключа
        } else {
            addKey(keyDb, deviceId)
        }
    }

    // Метод для обновления доступа, синхронизации, crud и цели ключа
    @Query("UPDATE keys " +
            "SET accessKey = :access, syncKey = :sync, crudKey = :crud, targetKey = :target " +
            "WHERE idKey = :keyId")
    fun updateKeyById(access: Boolean, sync: Boolean, crud: Crud, keyId: Long, target: Int)

    @Query("UPDATE keys SET crudKey = :crud WHERE idKey = :keyId")
    fun updateKeyCrudById(crud: Crud, keyId: Long)

}
