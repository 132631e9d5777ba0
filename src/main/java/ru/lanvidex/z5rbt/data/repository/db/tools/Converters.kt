/*
 * Converts Crud to its constant name and back; null passes through, and unknown names make valueOf
 * throw.
 */
package ru.lanvidex.z5rbt.data.repository.db.tools

import ru.lanvidex.z5rbt.data.repository.db.entity.Crud

class Converters {

    fun fromCrud(value: Crud?): String? {
        return value?.name
    }

    fun toCrud(value: String?): Crud? {
        return value?.let { Crud.valueOf(it) }
    }
}
