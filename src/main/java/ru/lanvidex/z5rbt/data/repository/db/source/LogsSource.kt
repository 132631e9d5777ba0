/*
 * Appends log entries through LogDao and keeps the table bounded. Each message is cut to a fixed
 * length, and after every TRIM_EVERY inserts through this instance the DAO is asked to trim to
 * MAX_ROWS. The counter lives only in memory, so it starts at 0 with each new LogsSource. Reading
 * and clearing go straight to the DAO.
 */
package ru.lanvidex.z5rbt.data.repository.db.source

import java.util.concurrent.atomic.AtomicInteger

import ru.lanvidex.z5rbt.data.repository.db.dao.LogDao
import ru.lanvidex.z5rbt.data.repository.db.mapDbLogTo
import ru.lanvidex.z5rbt.data.repository.db.mapLogToDb
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto

class LogsSource(
    val logDao: LogDao
) {
    /** Счётчик вставок с последней подрезки. Когда дойдёт до TRIM_EVERY —
     *  подрезаем таблицу до MAX_ROWS. */
    private val insertsSinceTrim = AtomicInteger(0)

    /** Пишем один лог. На каждой 200-й вставке подрезаем журнал. */
    fun updateLog(log: BaseLogDto) {
        // Entries that mapLogToDb maps to null are dropped without writing.
        val row = mapLogToDb(log) ?: return
        // Ограничиваем размер одного сообщения.
        if (row.message.length > MAX_MESSAGE_LENGTH) {
            // For example, a 5,000-character message becomes its first 4,000 characters plus the
            // ellipsis, 4,001 in total.
            row.message = row.message.take(MAX_MESSAGE_LENGTH) + "…"
        }
        logDao.insert(row)
        // The counter is reset before trimming, so the 200th, 400th and each later 200th insert
        // trigger one trimToLast call.
        if (insertsSinceTrim.incrementAndGet() >= TRIM_EVERY) {
            insertsSinceTrim.set(0)
            logDao.trimToLast(MAX_ROWS)
        }
    }

    suspend fun getAllLogs() = logDao.getAllLogs().map{ mapDbLogTo(it) }

    suspend fun clearAllLogs() { logDao.clearAllLogs() }

    suspend fun clearLogsBeforeTimes(times: Long) { logDao.clearLogsBeforeTimes(times) }

    companion object {
        private const val MAX_ROWS = 5_000
        private const val TRIM_EVERY = 200
        private const val MAX_MESSAGE_LENGTH = 4_000
    }
}
