/*
 * Wraps one Preferences DataStore file, named by SHARED_BASE, behind typed save, read and remove
 * calls keyed by plain strings. Each call turns the string into a typed preferences key. Writes go
 * through edit, which applies the change atomically and suspends until it is persisted. Reads map
 * the data flow to that one key, and either return it as a Flow that emits on each change or cut
 * it to its current value with first().
 */
package ru.lanvidex.z5rbt.data.repository.store.datasource

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Имя файла хранилища DataStore */
private const val SHARED_BASE: String = "ru.lanvidex.z5rbt.data.repository.store.datasource.SHARED_BASE"

class DataSource @Inject constructor(val context: Context) {
    //Созадем хранилище datastore и связываем его с этим классом
    private val Context._dataStore: DataStore<Preferences> by preferencesDataStore(name = SHARED_BASE)
    /**
     * Resolved once at construction, so every method below shares this single store.
     */
    private val dataStore: DataStore<Preferences> = context._dataStore

    //Сохранение значений разных типов данных....................................................................................
    suspend fun saveValueInt(point: Int, key: String) {
        dataStore.edit {
            // Overwrites any earlier value under the same key.
            it[intPreferencesKey(key)] = point
        }
    }
    suspend fun saveValueBoolean(point: Boolean, key: String) {
        dataStore.edit {
            it[booleanPreferencesKey(key)] = point
        }
    }
    //Извлечение значения из хранилища разных типов............................................................................
    suspend fun getValueBoolean(key: String): Boolean? {
        // first() takes only the current snapshot, so null means no boolean has been saved under
        // this key.
        return dataStore.data.map { it[booleanPreferencesKey(key)] }.first()
    }
    suspend fun getValueInt(key: String): Flow<Int> {
        return dataStore.data.map {
            // A missing key maps to 0, so callers cannot tell an unset value from a saved 0. The
            // Flow emits again after each saveValueInt.
            it[intPreferencesKey(key)] ?: 0
        }
    }

    //Сохранение значения в DataStore..........................................................................................
    suspend fun saveValueString(value: String, key: String) {
        dataStore.edit {
            it[stringPreferencesKey(key)] = value
        }
    }
    //Удаление значения из DataStore...........................................................................................
    suspend fun removeStringValueByKey(key: String) {
        dataStore.edit {
            // Removing a key that is not present leaves the store unchanged.
            it.remove(stringPreferencesKey(key))
        }
    }
    //Извлечение данных как Flow из DataStore..................................................................................
    fun getValueStringFlow(key: String): Flow<String?> {
        val key = stringPreferencesKey(key)
        // Collectors get the new value each time the store changes, and null after
        // removeStringValueByKey.
        return dataStore.data.map { it[key] }
    }
    //Извлечение данных из DataStore не как Flow................................................................................
    suspend fun getValueString(key: String): String? {
        val key = stringPreferencesKey(key)
        return dataStore.data.map { it[key] }.first()
    }
}
