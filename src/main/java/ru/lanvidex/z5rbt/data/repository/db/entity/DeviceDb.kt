package ru.lanvidex.z5rbt.data.repository.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "devices"
)
/**
 * uidDevice has no unique index, so duplicate device uids are accepted.
 */
class DeviceDb(
    @PrimaryKey(autoGenerate = true)
    var idDevice: Long = 0,
    var uidDevice: String,
    var nameDevice: String,
    var modelDevice: String,
    var syncDevice: Boolean,
    var aesDevice: String?,
)
