package ru.lanvidex.z5rbt.data.repository.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import ru.lanvidex.z5rbt.data.repository.db.entity.ConfigDb

@Dao
interface ConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(config: ConfigDb): Long

    /**
     * At most one config row per device is read, and saveConfig keeps it that way.
     */
    @Query("SELECT * FROM config_tb WHERE deviceId = :deviceId")
    fun getConfigByDeviceId(deviceId: Long): ConfigDb?

    @Query(
        """
        UPDATE config_tb 
        SET modeReaderConfig =:modeReader, modeLockConfig=:modeLock, modeWorkConfig=:modeWork,
            openTimeConfig=:openTime, bleReadConfig=:bleRead,soundConfig =:sound,lockForceConfig=:lockForce,
            syncConfig=:sync
        WHERE deviceId = :deviceId
    """
    )
    /**
     * Every column is overwritten, including with null values, so pass the full config.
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
     * Upsert keyed by deviceId. A new row is inserted only when the device has no config yet, and
     * the check and the write share one transaction.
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

    @Query("SELECT EXISTS(SELECT 1 FROM config_tb WHERE deviceId = :deviceId)")
    fun isExistConfig(deviceId: Long): Boolean
}
