package ru.lanvidex.z5rbt.data.repository.db.entity.data

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceDb
import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceKeysCrossRef
import ru.lanvidex.z5rbt.data.repository.db.entity.KeyDb

/**
 * Keys are the rows linked to this device's idDevice through dev_keys_tb. A device with no keys
 * gets an empty list.
 */
data class DeviceWithKeysDb(
    @Embedded val deviceDb: DeviceDb,
    @Relation(
        parentColumn = "idDevice",
        entityColumn = "idKey",
        associateBy = Junction(
            value = DeviceKeysCrossRef::class,
            parentColumn = "idDevice",
            entityColumn = "idKey"
        )
    )
    val keys: List<KeyDb>
)
