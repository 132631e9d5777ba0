/*
 * Room row for the logs table, where a logId of 0 lets Room assign the id on insert.
 */
package ru.lanvidex.z5rbt.data.repository.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "logs")
class LogDb(
    @PrimaryKey(autoGenerate = true)
    var logId: Long = 0,
    var status: String,
    var time: Long?,
    var place: String,
    var message: String
)
