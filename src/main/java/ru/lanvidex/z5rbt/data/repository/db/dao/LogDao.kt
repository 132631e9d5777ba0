/*
 * Room access to the logs table: inserts, full read, full clear and trimming by id.
 */
package ru.lanvidex.z5rbt.data.repository.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import ru.lanvidex.z5rbt.data.repository.db.entity.LogDb

@Dao
interface LogDao {

    @Insert
    fun insert(logDb: LogDb): Long

    // Метод для выборки всех логов
    @Query("SELECT * FROM logs")
    fun getAllLogs(): List<LogDb>

    // Метод для удаления всех логов
    @Query("DELETE FROM logs")
    fun clearAllLogs()

    /**
     * Keeps the maxRows rows with the highest ids, for example ids 1 to 120 with maxRows 100
     * deletes ids 1 to 20.
     */
    @Query(
        "DELETE FROM logs WHERE id NOT IN " +
                "(SELECT id FROM logs ORDER BY id DESC LIMIT :maxRows)"
    )
    fun trimToLast(maxRows: Int)

    @Query("DELETE FROM logs WHERE id > :times")
    fun clearLogsBeforeTimes(times: Long)

}
