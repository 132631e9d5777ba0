package ru.lanvidex.z5rbt.data.repository.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "device_tb",
    indices = [
        Index(value = ["uidDevice"], unique = true),
    ],
)
/**
 * uidDevice is unique and compared without case.
 */
class DeviceDb(
    @PrimaryKey(autoGenerate = true)
    var idDevice: Long = 0,
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    var uidDevice: String,
    var nameDevice: String,
    var modelDevice: String,
    var syncDevice: Boolean,
    var aesDevice: String?,
)
