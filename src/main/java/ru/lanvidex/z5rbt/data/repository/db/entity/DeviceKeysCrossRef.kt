/*
 * One row links one device to one key; the composite primary key forbids duplicate pairs.
 */
package ru.lanvidex.z5rbt.data.repository.db.entity

import androidx.room.Entity

@Entity(
    tableName = "device_key_cross_ref",
    primaryKeys = ["idDevice", "idKey"]
)
data class DeviceKeysCrossRef(
    val idDevice: Long,
    val idKey: Long
)
