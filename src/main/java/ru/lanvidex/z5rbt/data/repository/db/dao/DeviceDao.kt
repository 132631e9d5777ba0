package ru.lanvidex.z5rbt.data.repository.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceDb
import ru.lanvidex.z5rbt.data.repository.db.entity.KeyDb
import ru.lanvidex.z5rbt.data.repository.db.entity.data.DeviceWithKeysDb

@Dao
interface DeviceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(device: DeviceDb): Long

    /**
     * Null when no device has this uid.
     */
    @Query("SELECT idDevice FROM device_tb WHERE uidDevice = :uid ")
    fun getDeviceId(uid: String): Long?

    @Query("SELECT * FROM device_tb WHERE uidDevice = :uid ")
    fun getDeviceByUUID(uid: String): DeviceDb?

    @Delete
    suspend fun deleteDevice(device: DeviceDb)


    @Query("SELECT EXISTS(SELECT * FROM device_tb WHERE uidDevice = :uid )")
    fun isExistDevice(uid: String): Boolean

    /**
     * For a known uid, only the aes value is replaced. Name, model and sync flag keep their stored
     * values.
     */
    @Transaction
    fun saveDeviceByUid(deviceDb: DeviceDb) {
        if (!isExistDevice(deviceDb.uidDevice)) {
            insert(deviceDb)
        } else {
            updateDeviceAes(deviceDb.uidDevice, deviceDb.aesDevice)
        }
    }

    @Transaction
    fun saveNameDevice(uuid: String, name: String) {
        // An unknown uuid is silently ignored, and no row is created.
        if (isExistDevice(uuid)) updateNameDevice(uuid, name)
    }

    @Query("UPDATE device_tb SET nameDevice = :name WHERE uidDevice = :uuid")
    fun updateNameDevice(uuid: String, name: String)

    @Query("UPDATE device_tb SET aesDevice = :aes WHERE uidDevice = :uuid")
    fun updateDeviceAes(uuid: String, aes: String?)

    @Query("SELECT * FROM device_tb")
    fun getAllDevices(): List<DeviceDb>

    @Query("SELECT nameDevice FROM device_tb WHERE uidDevice = :uuid")
    fun geDeviceNameByUUID(uuid: String): String?

    @Transaction
    @Query("SELECT * FROM device_tb")
    fun getAllDevicesWithRelations(): List<DeviceWithKeysDb>

    // Keeps only keys whose target is 1 or 2
    @Transaction
    fun getAllDevicesWithBle(): List<DeviceWithKeysDb> {
        // All keys are loaded and then filtered in memory. The copy leaves the stored rows
        // unchanged.
        val result = getAllDevicesWithRelations()
        return result.map { devKey ->
            devKey.copy(
                keys = devKey.keys.filter { it.targetKey == 1 || it.targetKey == 2 }
            )
        }
    }

    @Transaction
    @Query("SELECT * FROM device_tb WHERE uidDevice = :uidDevice")
    fun getKeysByDevice(uidDevice: String): Flow<DeviceWithKeysDb?>

    @Query("SELECT aesDevice FROM device_tb WHERE uidDevice = :uid ")
    fun getDeviceAES(uid: String): String?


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
    suspend fun getKeysByDevicePaged(deviceId: Long, limit: Int, offset: Int): List<KeyDb>


    /**
     * True while the device, its config or any of its keys is not synced.
     */
    @Query(
        """
        SELECT (
            (SELECT EXISTS(SELECT 1 FROM device_tb WHERE idDevice = :deviceId AND syncDevice = 0)) 
            OR
            (SELECT EXISTS(
                SELECT 1 FROM config_tb  c
                WHERE c.deviceId =:deviceId AND c.syncConfig = 0
            ))
            OR
            (SELECT EXISTS(
                SELECT 1 FROM key_tb k
                INNER JOIN dev_keys_tb dzc ON k.idKey = dzc.idKey
                WHERE dzc.idDevice = :deviceId AND k.syncKey = 0
            ))
           
            
        ) AS hasAnyForDevice
    """
    )
    /**
     * Emits again whenever the queried tables change.
     */
    fun hasAnyUnsSyncForDevice(deviceId: Long): Flow<Boolean>

    @Query(
        """
    SELECT d.*, k.*
    FROM device_tb d
    LEFT JOIN dev_keys_tb dzc ON d.idDevice = dzc.idDevice
    LEFT JOIN key_tb k ON dzc.idKey = k.idKey AND k.targetKey  IN (1, 2)
"""
    )
    fun getDevicesWithFilteredKeys(): List<DeviceWithKeysDb>

    /**
     * Same query as hasAnyUnsSyncForDevice.
     */
    @Query(
        """
        SELECT (
            (SELECT EXISTS(SELECT 1 FROM device_tb WHERE idDevice = :deviceId AND syncDevice = 0)) 
            OR
            (SELECT EXISTS(
                SELECT 1 FROM config_tb  c
                WHERE c.deviceId =:deviceId AND c.syncConfig = 0
            ))
            OR
            (SELECT EXISTS(
                SELECT 1 FROM key_tb k
                INNER JOIN dev_keys_tb dzc ON k.idKey = dzc.idKey
                WHERE dzc.idDevice = :deviceId AND k.syncKey = 0
            ))
           
            
        ) AS hasAnyForDevice
    """
    )
    fun get(deviceId: Long): Flow<Boolean>
}
