/*
 * Persists log entries in log_tb through Room and prunes them. New entries go through an INSERT OR
 * REPLACE adapter. Three shared delete statements remove all rows, remove rows older than a given
 * time, or keep only the newest N by logId. Every write and the full read run inside a transaction
 * on the shared RoomDatabase. Statements and cursors are released in finally blocks.
 */
package ru.lanvidex.z5rbt.data.repository.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.lanvidex.z5rbt.data.repository.db.entity.LogDb;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogDao_Impl implements LogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogDb> __insertionAdapterOfLogDb;

  private final SharedSQLiteStatement __preparedStmtOfClearAllLogs;

  private final SharedSQLiteStatement __preparedStmtOfClearLogsBeforeTimes;

  private final SharedSQLiteStatement __preparedStmtOfTrimToLast;

  public LogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogDb = new EntityInsertionAdapter<LogDb>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds NULL instead of a logId of 0. OR REPLACE replaces a row that
        // conflicts on a unique constraint rather than failing the insert.
        return "INSERT OR REPLACE INTO `log_tb` (`logId`,`status`,`time`,`place`,`message`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, LogDb entity) {
        statement.bindLong(1, entity.getLogId());
        // status, place and message are bound without a null check. Only time is written as NULL
        // when absent.
        statement.bindString(2, entity.getStatus());
        if (entity.getTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getTime());
        }
        statement.bindString(4, entity.getPlace());
        statement.bindString(5, entity.getMessage());
      }
    };
    this.__preparedStmtOfClearAllLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log_tb";
        return _query;
      }
    };
    this.__preparedStmtOfClearLogsBeforeTimes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than keeps rows whose time equals the cutoff. Rows whose time is NULL
        // compare as unknown in SQL and are never deleted by this statement.
        final String _query = "DELETE FROM log_tb WHERE time < ?";
        return _query;
      }
    };
    this.__preparedStmtOfTrimToLast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM log_tb\n"
                + "        WHERE logId NOT IN (SELECT logId FROM log_tb ORDER BY logId DESC LIMIT ?)\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LogDb logDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfLogDb.insertAndReturnId(logDb);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllLogs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllLogs.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearAllLogs.release(_stmt);
    }
  }

  @Override
  public void clearLogsBeforeTimes(final long times) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLogsBeforeTimes.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, times);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearLogsBeforeTimes.release(_stmt);
    }
  }

  @Override
  public void trimToLast(final int maxRows) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfTrimToLast.acquire();
    int _argIndex = 1;
    // With maxRows 0 the subquery is empty, NOT IN an empty set is true, and every row is deleted.
    // In SQLite a negative LIMIT means no limit, so nothing is deleted.
    _stmt.bindLong(_argIndex, maxRows);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfTrimToLast.release(_stmt);
    }
  }

  @Override
  public List<LogDb> getAllLogs() {
    final String _sql = "SELECT * FROM log_tb";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reading inside a transaction means the row count and every row mapped below come from one
    // consistent view of the table.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        // getCount only presizes the list. There is no ORDER BY, so rows come back in whatever
        // order SQLite returns them.
        final List<LogDb> _result = new ArrayList<LogDb>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final LogDb _item;
          final long _tmpLogId;
          _tmpLogId = _cursor.getLong(_cursorIndexOfLogId);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          final Long _tmpTime;
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmpTime = null;
          } else {
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          }
          final String _tmpPlace;
          _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          _item = new LogDb(_tmpLogId,_tmpStatus,_tmpTime,_tmpPlace,_tmpMessage);
          _result.add(_item);
        }
        // The transaction is marked successful only after every row is mapped. A mapping exception
        // ends it without that mark.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Reports that this DAO needs no TypeConverter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
