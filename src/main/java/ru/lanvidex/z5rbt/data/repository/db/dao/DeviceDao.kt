/*
 * Room DAO over device_entity, with its keys loaded through the DeviceWithKeysDb relation and sync
 * checks against key_entity and sync_status. Devices are addressed by uid_device. The @Transaction
 * helpers insert a device only when its uid is absent and otherwise update single columns. The
 * Flow queries emit again when Room sees the queried tables change.
 */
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
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(device: DeviceDb): Long

    @Query("SELECT id FROM device_entity WHERE uid_device = :uid LIMIT 1")
    fun getDeviceId(uid: String): Long?

    @Query("SELECT * FROM device_entity WHERE uid_device = :uid LIMIT 1")
    fun getDeviceByUUID(uid: String): DeviceDb?

    @Delete
    suspend fun deleteDevice(device: DeviceDb)


    @Query("SELECT EXISTS(SELECT 1 FROM device_entity WHERE uid_device = :uid LIMIT 1)")
    fun isExistDevice(uid: String): Boolean

    /**
     * A second save for a known uid only replaces aes_device. The name and model stored first are
     * kept.
     */
    @Transaction
    fun saveDeviceByUid(deviceDb: DeviceDb) {
        if (!isExistDevice(deviceDb.uidDevice)) {
            insert(deviceDb)
        } else {
            updateDeviceAes(deviceDb.uidDevice, deviceDb.aesDevice)
        }
    }

    /**
     * Does nothing when no device has this uuid, so a name is never stored for an unknown device.
     */
    @Transaction
    fun saveNameDevice(uuid: String, name: String) {
        if (isExistDevice(uuid)) updateNameDevice(uuid, name)
    }

    @Query("UPDATE device_entity SET name_device = :name WHERE uid_device = :uuid")
    fun updateNameDevice(uuid: String, name: String)

    @Query("UPDATE device_entity SET aes_device = :aes WHERE uid_device = :uuid")
    fun updateDeviceAes(uuid: String, aes: String?)

    @Transaction
    @Query("SELECT * FROM device_entity")
    fun getAllDevices(): List<DeviceDb>

    @Transaction
    @Query("SELECT name_device FROM device_entity WHERE uid_device = :uuid")
    fun geDeviceNameByUUID(uuid: String): String?

    @Transaction
    @Query("SELECT * FROM device_entity")
    fun getAllDevicesWithRelations(): List<DeviceWithKeysDb>

    // Keeps only keys whose target is 1 or 2
    fun getAllDevicesWithBle(): List<DeviceWithKeysDb> {
        // The filter runs in memory after all relations are loaded. Devices with no matching keys
        // are still returned, with an empty key list.
        val result = getAllDevicesWithRelations()
        return result.map { devKey ->
            devKey.copy(
                keys = devKey.keys.filter { it.targetKey == 1 || it.targetKey == 2 }
            )
        }
    }

    @Transaction
    @Query("SELECT * FROM device_entity WHERE uid_device = :uidDevice")
    fun getKeysByDevice(uidDevice: String): Flow<DeviceWithKeysDb?>

    @Query("SELECT aes_device FROM device_entity WHERE uid_device = :uid")
    fun getDeviceAES(uid: String): String?


    @Query("SELECT * FROM key_entity WHERE device_id = :deviceId LIMIT :limit OFFSET :offset")
    suspend fun getKeysByDevicePaged(deviceId: Long, limit: Int, offset: Int): List<KeyDb>


    /**
     * True as soon as any key of the device has a crud value other than 'NONE'. The LEFT JOIN
     * keeps every key row and has no condition on sync_status, so the result comes from key_entity
     * alone.
     */
    @Query(
        """
        SELECT EXISTS(
            SELECT 1 FROM key_entity k
            LEFT JOIN sync_status s ON k._id = s.led_id
            WHERE k.device_id = :deviceId 
              AND k.crud != 'NONE' 
            LIMIT 1
        )
        """
    )
    fun hasAnyUnsSyncForDevice(deviceId: Long): Flow<Boolean>

    @Transaction
    @Query("SELECT * FROM device_entity span")
    fun getDevicesWithFilteredKeys(): List<DeviceWithKeysDb>

    /**
     * Emits true while at least one sync_status row exists for the device, and false once none are
     * left.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM sync_status WHERE device_id = :deviceId)")
    fun get(deviceId: Long): Flow<Boolean>
}
