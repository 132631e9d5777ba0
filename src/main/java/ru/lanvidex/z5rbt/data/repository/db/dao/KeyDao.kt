package ru.lanvidex.z5rbt.data.repository.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import ru.lanvidex.z5rbt.data.repository.db.entity.Crud
import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceKeysCrossRef
import ru.lanvidex.z5rbt.data.repository.db.entity.KeyDb

@Dao
interface KeyDao {

    /**
     * Pages through the device's keys sorted by id. For example, limit 20 and offset 40 return
     * the 41st to 60th keys.
     */
    @Query(
        """
        SELECT k.*
        FROM key_tb k
        INNER JOIN dev_keys_tb dzc ON k.idKey = dzc.idKey
        WHERE dzc.idDevice = :deviceId
        ORDER BY k.idKey ASC
        LIMIT :limit OFFSET :offset
    """
    )
    fun getKeysByDevicePaged(deviceId: Long, limit: Int, offset: Int): List<KeyDb>

    @Query(
        """
    SELECT COUNT(*) as total
    FROM key_tb gr
    INNER JOIN dev_keys_tb da ON gr.idKey = da.idKey
    WHERE da.idDevice = :deviceId
    """
    )
    /**
     * Room re-emits the count whenever the key_tb or dev_keys_tb tables change.
     */
    fun getTotalKeyCountByDevice(deviceId: Long): Flow<Int>

    @Query(
        """
         SELECT tz.* FROM key_tb tz
        INNER JOIN dev_keys_tb da ON tz.idKey = da.idKey
        WHERE da.idDevice = :deviceId
    """
    )
    /**
     * Includes keys marked DELETE, in no set order.
     */
    fun getAllKeysDevice(deviceId: Long): List<KeyDb>

    @Query(
        """
         SELECT tz.* FROM key_tb tz
        INNER JOIN dev_keys_tb da ON tz.idKey = da.idKey
        WHERE da.idDevice = :deviceId 
    """
    )
    /**
     * Returns the same rows as getAllKeysDevice.
     */
    fun getAllKeysDevices(deviceId: Long): List<KeyDb>

    // Получение ключей устройства, которые не синхронизированы
    @Query(
        """
         SELECT tz.* FROM key_tb tz
        INNER JOIN dev_keys_tb da ON tz.idKey = da.idKey
        WHERE da.idDevice = :deviceId AND tz.syncKey LIKE 0
    """
    )
    fun getKeysUnSync(deviceId: Long): List<KeyDb>

    @Query(
        """
        SELECT k.* FROM key_tb k
        INNER JOIN dev_keys_tb da ON k.idKey = da.idKey
        WHERE da.idDevice = :deviceId AND k.uidKey = :uid
        LIMIT 1
    """
    )
    /**
     * Returns at most one row, or null when that uid is not linked to this device.
     */
    fun getKeyByUid(deviceId: Long, uid: String): KeyDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(keyDb: KeyDb): Long

    @Insert
    fun insertKeyCrossRef(crossRef: DeviceKeysCrossRef)

    // Метод для обновления значения crudKey у всех ключей устройства
    @Query(
        """
        UPDATE key_tb
        SET crudKey = :crud
        WHERE idKey IN (SELECT idKey FROM dev_keys_tb WHERE idDevice = :deviceId)
    """
    )
    /**
     * Every key linked to the device gets the new value.
     */
    fun updateAllKeysCrudByDevice(deviceId: Long, crud: Crud)

    // Метод для обновления значения crudKey по idKey
    @Query(
        """
        UPDATE key_tb 
        SET crudKey =:crud
        WHERE idKey = :keyId
    """
    )
    fun updateCrudByKeyId(crud: Crud, keyId: Long)

    @Query(
        """
    DELETE FROM key_tb
    WHERE idKey IN (
        SELECT tz.idKey 
        FROM key_tb tz
        INNER JOIN dev_keys_tb da ON tz.idKey = da.idKey
        WHERE da.idDevice = :deviceId AND tz.crudKey =:crud
    )
    """
    )
    /**
     * Deletes the device's keys marked crud; their links go with them (cascade).
     */
    fun removeKeysDeleted(deviceId: Long, crud: Crud = Crud.DELETE)

    @Query(
        """
         SELECT k.* FROM key_tb k
        INNER JOIN dev_keys_tb da ON k.idKey = da.idKey
        WHERE da.idDevice = :deviceId AND k.targetKey  IN (1, 2)
    """
    )
    /**
     * Keys whose target is 1 or 2, including keys marked DELETE.
     */
    fun getKeysBLE(deviceId: Long): List<KeyDb>

    @Query(
        """
        SELECT EXISTS(
            SELECT 1 FROM key_tb k
            INNER JOIN dev_keys_tb  da ON k.idKey = da.idKey
            WHERE da.idDevice = :deviceId AND k.uidKey = :uid
        )
    """
    )
    fun isExistKey(deviceId: Long, uid: String): Boolean

    @Transaction
    fun addKey(keyDb: KeyDb, deviceId: Long): KeyDb? {
        // The check is scoped to one device, so another device holding this uid gets its own
        // key row.
        if (!isExistKey(deviceId, keyDb.uidKey)) {
            // Вставляем ключ и получаем его ID
            val keyId = insert(keyDb)
            // Добавляем запись в DeviceKeysCrossRef для устройства
            insertKeyCrossRef(DeviceKeysCrossRef(deviceId, keyId))
        }
        // If the key already existed, the stored row comes back unchanged. Fields passed in keyDb
        // are not applied.
        return getKeyByUid(deviceId, keyDb.uidKey)
    }

    @Delete
    fun deleteCrossRef(crossRef: DeviceKeysCrossRef)

    @Transaction
    fun deleteKey(keyDb: KeyDb, deviceId: Long) {
        // The lookup, key delete and link delete all run in one transaction. The call is a no-op
        // when the uid is not on this device.
        val keyExist = getKeyByUid(deviceId, keyDb.uidKey)
        if (keyExist != null) {
            // Удаляем ключ и его связь с устройством
            deleteKeyById(keyExist.idKey)
            // The link row is matched by its composite key (deviceId, idKey).
            deleteCrossRef(DeviceKeysCrossRef(deviceId, keyExist.idKey))
        }
    }

    // Обновление имени ключа по данным из keyDb
    @Transaction
    fun updateNameKey(keyDb: KeyDb, deviceId: Long) {
        val sameKey = getKeyByUid(deviceId, keyDb.uidKey)
        // A name is never written to a key of another device.
        if (sameKey != null) {
            updateKeyNameById(keyDb.nameKey, sameKey.idKey)
        }
    }

    // Метод для обновления имени ключа по его ID
    @Query(
        """
        UPDATE key_tb 
        SET nameKey = :name 
        WHERE idKey = :keyId
    """
    )
    fun updateKeyNameById(name: String, keyId: Long)

    // Метод для удаления ключа по ID
    @Query("DELETE FROM key_tb WHERE idKey = :id")
    fun deleteKeyById(id: Long)

    // Удаление всех ключей устройства (связи удаляются каскадом)
    @Query(
        """
    DELETE FROM key_tb
    WHERE idKey IN (
        SELECT k.idKey FROM key_tb k
        INNER JOIN dev_keys_tb da ON k.idKey = da.idKey
        WHERE da.idDevice = :deviceId 
    )
"""
    )
    fun deleteKeysByDevice(deviceId: Long)

    // Обновление crudKey ключа устройства по uidKey
    @Query(
        """
    UPDATE key_tb
    SET crudKey = :crud
    WHERE idKey = (
        SELECT tz.idKey FROM key_tb tz
        INNER JOIN dev_keys_tb da ON tz.idKey = da.idKey
        WHERE da.idDevice = :deviceId AND tz.uidKey = :keyUUID
    )
    """
    )
    /**
     * Returns the number of rows changed, which is 0 when the uid is not linked to this device.
     */
    fun updateKeyCrudByDeviceAndUuid(deviceId: Long, keyUUID: String, crud: Crud): Int

    @Transaction
    fun updateKeys(mapsKeysList: ArrayList<KeyDb>, deviceId: Long) {
        // The whole list runs in one transaction, so one failure rolls back every key. An empty
        // list changes nothing.
        for (key in mapsKeysList) {
            updateKey(key, deviceId)
        }
    }

    @Transaction
    fun updateKey(keyDb: KeyDb, deviceId: Long) {
        val keyExist = getKeyByUid(deviceId, keyDb.uidKey)
        if (keyExist != null) {
            // Only access, sync, crud and target are overwritten. Name, type, index and counter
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
    @Query(
        """
        UPDATE key_tb 
        SET  accessKey = :access , syncKey = :sync , crudKey =:crud, targetKey =:target
        WHERE idKey = :keyId
    """
    )
    fun updateKeyById(access: Boolean, sync: Boolean, crud: Crud, keyId: Long, target: Int)

    /**
     * Does the same update as updateCrudByKeyId.
     */
    @Query(
        """
        UPDATE key_tb 
        SET crudKey =:crud
        WHERE idKey = :keyId
    """
    )
    fun updateKeyCrudById(crud: Crud, keyId: Long)

}
