/*
 * Stores and reads rows of the log_tb table through Room, implementing LogDao on one shared
 * RoomDatabase. The constructor builds an insert adapter and two reusable delete statements once,
 * and each public method then runs its single SQL step inside its own transaction. Every method
 * first asserts that no suspending transaction is active, so callers must use these blocking calls
 * outside one. Reads turn each row back into a LogDb, keeping a SQL NULL time as a null Long.
 */
package ru.lanvidex.eseurolock.data.repository.db.dao;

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

public final class LogDao_Impl implements LogDao {
  private final RoomDatabase __db;

  /**
   * Binds one LogDb to the INSERT OR REPLACE statement; insert uses it to write a row and get back
   * its row id.
   */
  private final EntityInsertionAdapter<LogDb> __insertionAdapterOfLogDb;

  /**
   * Shared statements are acquired at the start of each call and released in a finally block, so
   * the same compiled delete can be reused by later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllLogs;

  private final SharedSQLiteStatement __preparedStmtOfClearLogsBeforeTimes;

  public LogDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogDb = new EntityInsertionAdapter<LogDb>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) writes NULL instead of 0 into logId, so an entity whose id is 0 is not
        // stored under id 0; OR REPLACE makes a row that clashes on a unique key overwrite the old
        // one instead of failing.
        return "INSERT OR REPLACE INTO `log_tb` (`logId`,`status`,`time`,`place`,`message`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final LogDb entity) {
        statement.bindLong(1, entity.getLogId());
        statement.bindString(2, entity.getStatus());
        // time is a nullable Long, so null must be bound as SQL NULL; the string fields are bound
        // as they are.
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
        final String _query = "DELETE FROM log_tb WHERE time < ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LogDb log) {
    // The row id comes from insertAndReturnId; if it throws, setTransactionSuccessful is skipped
    // and endTransaction in finally rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfLogDb.insertAndReturnId(log);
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
        // Deletes every row; the statement has no arguments to bind.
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
    // The single placeholder is the cutoff, and rows with time strictly below it are removed: with
    // times = 1000 a row at 999 is deleted and one at 1000 is kept, and rows whose time is NULL
    // are kept because NULL < 1000 is not true.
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
  public List<LogDb> getAllLogs() {
    final String _sql = "SELECT * FROM log_tb";
    // The query has no placeholders, so it is acquired with zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up once by name before the loop and throw if a column is
        // missing, so SELECT * still maps correctly whatever the column order.
        final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        // Sized from the row count so the list does not grow while rows are added; an empty table
        // gives an empty list, not null.
        final List<LogDb> _result = new ArrayList<LogDb>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final long _tmpLogId;
          _tmpLogId = _cursor.getLong(_cursorIndexOfLogId);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          final Long _tmpTime;
          // isNull is checked first so a NULL time stays null rather than being read as a number.
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmpTime = null;
          } else {
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          }
          final String _tmpPlace;
          _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          _result.add(new LogDb(_tmpLogId,_tmpStatus,_tmpTime,_tmpPlace,_tmpMessage));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released before endTransaction runs in the
        // outer finally, even when reading a row throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps straight to a long or String.
    return Collections.emptyList();
  }
}
