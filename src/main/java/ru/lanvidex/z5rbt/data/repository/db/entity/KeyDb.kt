/*
 * Room entity for the keys table; the unique index makes uidKey unique across all devices, while
 * ownership by a device lives only in device_key_cross_ref.
 */
package ru.lanvidex.z5rbt.data.repository.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
	tableName = "keys",
	indices = [
		Index(value = ["uidKey"], unique = true),
	],
)
class KeyDb(
	@PrimaryKey(autoGenerate = true)
	var idKey: Long = 0,
	var uidKey: String,
	var typeKey: Int,
	var nameKey: String,
	var accessKey: Boolean,
	var crudKey: Crud,
	var syncKey: Boolean,
	var indexKey :Int = 0,
	var counterKey :Int = 0,
	var targetKey :Int = 0,
)
