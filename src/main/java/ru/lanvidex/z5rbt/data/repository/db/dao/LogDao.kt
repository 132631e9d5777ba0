package ru.lanvidex.z5rbt.data.repository.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.lanvidex.z5rbt.data.repository.db.entity.LogDb

@Dao
interface LogDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(logDb: LogDb): Long

    // Метод для выборки всех логов
    @Transaction
    @Query("SELECT * FROM log_tb")
    fun getAllLogs(): List<LogDb>

    // Метод для удаления всех логов
    @Query("DELETE FROM log_tb")
    fun clearAllLogs()

    @Query(
        """
        DELETE FROM log_tb
        WHERE logId NOT IN (SELECT logId FROM log_tb ORDER BY time DESC LIMIT :maxRows)
    """
    )
    /**
     * Keeps the newest maxRows rows by time. For example, 150 rows with maxRows 100 delete the 50
     * oldest. maxRows 0 deletes every row.
     */
    fun trimToLast(maxRows: Int)

    /**
     * Deletes the rows whose time is strictly before times; rows without a time are kept.
     */
    @Query("DELETE FROM log_tb WHERE time < :times")
    fun clearLogsBeforeTimes(times: Long)

}
