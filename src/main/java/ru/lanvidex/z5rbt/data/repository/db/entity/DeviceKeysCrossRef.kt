package ru.lanvidex.z5rbt.data.repository.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "dev_keys_tb",
    primaryKeys = ["idDevice", "idKey"],
    foreignKeys = [
        ForeignKey(
            entity = DeviceDb::class,
            parentColumns = ["idDevice"],
            childColumns = ["idDevice"],
            onDelete = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = KeyDb::class,
            parentColumns = ["idKey"],
            childColumns = ["idKey"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index(value = ["idDevice"]),
        Index(value = ["idKey"]),
    ],
)
data class DeviceKeysCrossRef(
    val idDevice: Long,
    val idKey: Long
)
