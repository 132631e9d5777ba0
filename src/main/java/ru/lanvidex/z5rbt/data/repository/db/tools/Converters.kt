package ru.lanvidex.z5rbt.data.repository.db.tools

import androidx.room.TypeConverter
import ru.lanvidex.z5rbt.data.repository.db.entity.Crud

class Converters {

    @TypeConverter
    fun fromCrud(value: Crud?): String? {
        return value?.name
    }

    /**
     * Crud.valueOf throws IllegalArgumentException for any string that is not a Crud constant
     * name.
     */
    @TypeConverter
    fun toCrud(value: String?): Crud? {
        return value?.let { Crud.valueOf(it) }
    }
}
