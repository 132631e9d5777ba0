/*
 * Room DAO that keeps at most one config row per device_id. saveConfig is the write path: it
 * checks isExistConfig and then either overwrites that row with updateConfig or inserts a new one.
 * Both steps run in one transaction, so a row cannot appear between the check and the write.
 * getConfigByDeviceId reads the row back, or gives null if none exists.
 */
package ru.lanvidex.z5rbt.data.repository.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import ru.lanvidex.z5rbt.data.repository.db.entity.ConfigDb

@Dao
interface ConfigDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(config: ConfigDb): Long

    @Query("SELECT * FROM config_entity WHERE device_id = :deviceId LIMIT 1")
    fun getConfigByDeviceId(deviceId: Long): ConfigDb?

    @Query(
        "UPDATE config_entity SET " +
                "mode_reader_config = :modeReader, " +
                "mode_lock_config = :modeLock, " +
                "mode_work_config = :modeWork, " +
                "open_time_config = :openTime, " +
                "sound_config = :sound, " +
                "ble_read_config = :bleRead, " +
                "lock_force_config = :lockForce, " +
                "sync_config = :sync " +
                "WHERE device_id = :deviceId"
    )
    /**
     * Every column is overwritten, so a null argument writes null. Nothing is merged with the
     * stored values.
     */
    fun updateConfig(
        deviceId: Long,
        modeReader: Int?,
        modeLock: Int?,
        modeWork: Int?,
        openTime: Int?,
        bleRead: Boolean?,
        sound: Boolean?,
        lockForce: Boolean?,
        sync: Boolean?,
    )

    /**
     * The whole stored config is replaced by the given ConfigDb, including its sync flag. A
     * missing row is inserted with ABORT, which throws on a constraint clash.
     */
    @Transaction
    fun saveConfig(config: ConfigDb) {
        if (isExistConfig(config.deviceId)) {
            updateConfig(
                deviceId = config.deviceId,
                modeWork = config.modeWorkConfig,
                modeLock = config.modeLockConfig,
                modeReader = config.modeReaderConfig,
                openTime = config.openTimeConfig,
                bleRead = config.bleReadConfig,
                sound = config.soundConfig,
                lockForce = config.lockForceConfig,
                sync = config.syncConfig
            )
        } else {
            insert(config)
        }
    }

    @Query("SELECT EXISTS(SELECT 1 FROM config_entity WHERE device_id = :deviceId)")
    fun isExistConfig(deviceId: Long): Boolean
}
