/*
 * Room entity for the configs table holding reader, lock, work mode and timing settings; the
 * unique index on deviceId allows at most one row per device.
 */
package ru.lanvidex.z5rbt.data.repository.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "configs",
    indices = [
        Index(value = ["deviceId"],unique = true),
    ],
)

class ConfigDb (
    @PrimaryKey(autoGenerate = true)
    var idConfig: Long = 0,
    var deviceId: Long,
    var modeReaderConfig: Int?,
    var modeLockConfig: Int?,
    var modeWorkConfig: Int?,
    var openTimeConfig: Int?,
    var bleReadConfig: Boolean,
    var soundConfig: Boolean,
    var lockForceConfig: Boolean,
    var syncConfig: Boolean,
)
