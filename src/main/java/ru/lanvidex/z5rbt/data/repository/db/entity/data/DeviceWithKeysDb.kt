/*
 * Room query result that pairs one DeviceDb with every KeyDb whose deviceId column equals that
 * device's idDeviceDb column.
 */
package ru.lanvidex.z5rbt.data.repository.db.entity.data

import androidx.room.Embedded
import androidx.room.Relation
import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceDb
import ru.lanvidex.z5rbt.data.repository.db.entity.KeyDb

data class DeviceWithKeysDb(
    @Embedded val deviceDb: DeviceDb,
    @Relation(
        parentColumn = "idDeviceDb",
        entityColumn = "deviceId"
    )
    val keys: List<KeyDb>
)
