/*
 * Stores and reads one configuration row per device in config_tb through Room. The constructor
 * builds two reusable statements on the shared RoomDatabase: an INSERT OR REPLACE adapter for
 * whole ConfigDb rows, and an UPDATE keyed by deviceId. Writes run inside transactions begun and
 * ended on that database. Reads acquire a pooled RoomSQLiteQuery, run it through DBUtil.query, and
 * release both cursor and query in finally blocks. Booleans are stored as 1 or 0, and nullable
 * Integer fields map to SQL NULL in both directions.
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

import java.util.Collections;
import java.util.List;

import ru.lanvidex.z5rbt.data.repository.db.entity.ConfigDb;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDao_Impl implements ConfigDao {
  // Every statement and transaction in this DAO runs against this one database. saveConfig's
  // default body relies on that to join the transaction opened around it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConfigDb> __insertionAdapterOfConfigDb;

  private final SharedSQLiteStatement __preparedStmtOfUpdateConfig;

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigDb = new EntityInsertionAdapter<ConfigDb>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds NULL instead of an idConfig of 0. OR REPLACE replaces any row that
        // conflicts on a unique constraint rather than failing the insert.
        return "INSERT OR REPLACE INTO `config_tb` (`idConfig`,`deviceId`,`modeReaderConfig`,`modeLockConfig`,`modeWorkConfig`,`openTimeConfig`,`bleReadConfig`,`soundConfig`,`lockForceConfig`,`syncConfig`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ConfigDb entity) {
        // Positions 1 to 10 follow the column list in createQuery, so changing the order on either
        // side requires the same change on the other.
        statement.bindLong(1, entity.getIdConfig());
        statement.bindLong(2, entity.getDeviceId());
        // The four mode and time fields are nullable Integers, so a null is written as SQL NULL,
        // not as 0.
        if (entity.getModeReaderConfig() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getModeReaderConfig());
        }
        if (entity.getModeLockConfig() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getModeLockConfig());
        }
        if (entity.getModeWorkConfig() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getModeWorkConfig());
        }
        if (entity.getOpenTimeConfig() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getOpenTimeConfig());
        }
        // The four flags are primitive booleans stored as 1 or 0. For example, soundConfig true
        // binds 1 at position 8.
        final int _tmp = entity.getBleReadConfig() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.getSoundConfig() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = entity.getLockForceConfig() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3 = entity.getSyncConfig() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
      }
    };
    // SharedSQLiteStatement hands out one compiled statement whenever it is free. For that reason
    // updateConfig rebinds all nine parameters on every call before executing.
    this.__preparedStmtOfUpdateConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows by deviceId, not by idConfig, so every row for that device is updated. A
        // null argument writes NULL into its column rather than leaving the old value. For
        // example, updateConfig(7, 2, null, …) sets modeLockConfig to NULL for device 7.
        final String _query = "\n"
                + "        UPDATE config_tb \n"
                + "        SET modeReaderConfig =?, modeLockConfig=?, modeWorkConfig=?,\n"
                + "            openTimeConfig=?, bleReadConfig=?,soundConfig =?,lockForceConfig=?,\n"
                + "            syncConfig=?\n"
                + "        WHERE deviceId = ?\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ConfigDb config) {
    // Rejects the call while the database is in a suspending transaction, because this blocking
    // method cannot join one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted or replacing row. The transaction is
      // committed only if this call returns normally.
      final long _result = __insertionAdapterOfConfigDb.insertAndReturnId(config);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveConfig(final ConfigDb config) {
    // Runs the interface's default implementation inside a transaction
    __db.beginTransaction();
    try {
      // The shared body lives in ConfigDao.DefaultImpls and is called with this DAO. Any inserts
      // or updates it makes through this object therefore share the transaction opened above, and
      // they all roll back if it throws before setTransactionSuccessful.
      ConfigDao.DefaultImpls.saveConfig(this, config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConfig(final long deviceId, final Integer modeReader, final Integer modeLock,
      final Integer modeWork, final Integer openTime, final Boolean bleRead, final Boolean sound,
      final Boolean lockForce, final Boolean sync) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConfig.acquire();
    // Positions 1 to 8 are the SET values in query order. Position 9 is the deviceId in the WHERE
    // clause.
    int _argIndex = 1;
    if (modeReader == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, modeReader);
    }
    _argIndex = 2;
    if (modeLock == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, modeLock);
    }
    _argIndex = 3;
    if (modeWork == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, modeWork);
    }
    _argIndex = 4;
    if (openTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, openTime);
    }
    _argIndex = 5;
    // A Boolean has three states here: null binds NULL, true binds 1, and false binds 0.
    final Integer _tmp;
    if (bleRead == null) {
      _tmp = null;
    } else {
      _tmp = bleRead ? 1 : 0;
    }
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 6;
    final Integer _tmp_1;
    if (sound == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = sound ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 7;
    final Integer _tmp_2;
    if (lockForce == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = lockForce ? 1 : 0;
    }
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 8;
    final Integer _tmp_3;
    if (sync == null) {
      _tmp_3 = null;
    } else {
      _tmp_3 = sync ? 1 : 0;
    }
    if (_tmp_3 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 9;
    // deviceId is a primitive long, so the WHERE parameter is always bound to a concrete value.
    _stmt.bindLong(_argIndex, deviceId);
    // The outer finally returns the statement to the shared holder even when the update or the
    // transaction fails.
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded. A deviceId with no row changes nothing, and the
        // caller is not told.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateConfig.release(_stmt);
    }
  }

  @Override
  public boolean isExistConfig(final long deviceId) {
    // EXISTS always yields exactly one row holding 0 or 1, so the answer is read from column 0 of
    // that row.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM config_tb WHERE deviceId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // An empty cursor is treated as "no config" rather than as an error.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConfigDb getConfigByDeviceId(final long deviceId) {
    // If several rows share a deviceId, only the first one returned is mapped, and the rest are
    // ignored.
    final String _sql = "SELECT * FROM config_tb WHERE deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on column order in SELECT *. A missing column throws.
      final int _cursorIndexOfIdConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "idConfig");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfModeReaderConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "modeReaderConfig");
      final int _cursorIndexOfModeLockConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "modeLockConfig");
      final int _cursorIndexOfModeWorkConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "modeWorkConfig");
      final int _cursorIndexOfOpenTimeConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "openTimeConfig");
      final int _cursorIndexOfBleReadConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "bleReadConfig");
      final int _cursorIndexOfSoundConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "soundConfig");
      final int _cursorIndexOfLockForceConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "lockForceConfig");
      final int _cursorIndexOfSyncConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "syncConfig");
      final ConfigDb _result;
      if (_cursor.moveToFirst()) {
        final long _tmpIdConfig;
        _tmpIdConfig = _cursor.getLong(_cursorIndexOfIdConfig);
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final Integer _tmpModeReaderConfig;
        // A NULL column becomes a null Integer, matching how bind writes null values.
        if (_cursor.isNull(_cursorIndexOfModeReaderConfig)) {
          _tmpModeReaderConfig = null;
        } else {
          _tmpModeReaderConfig = _cursor.getInt(_cursorIndexOfModeReaderConfig);
        }
        final Integer _tmpModeLockConfig;
        if (_cursor.isNull(_cursorIndexOfModeLockConfig)) {
          _tmpModeLockConfig = null;
        } else {
          _tmpModeLockConfig = _cursor.getInt(_cursorIndexOfModeLockConfig);
        }
        final Integer _tmpModeWorkConfig;
        if (_cursor.isNull(_cursorIndexOfModeWorkConfig)) {
          _tmpModeWorkConfig = null;
        } else {
          _tmpModeWorkConfig = _cursor.getInt(_cursorIndexOfModeWorkConfig);
        }
        final Integer _tmpOpenTimeConfig;
        if (_cursor.isNull(_cursorIndexOfOpenTimeConfig)) {
          _tmpOpenTimeConfig = null;
        } else {
          _tmpOpenTimeConfig = _cursor.getInt(_cursorIndexOfOpenTimeConfig);
        }
        // Flag columns are read as integers, and any nonzero value counts as true. For example, a
        // stored 1 in soundConfig yields true.
        final boolean _tmpBleReadConfig;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBleReadConfig);
        _tmpBleReadConfig = _tmp != 0;
        final boolean _tmpSoundConfig;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSoundConfig);
        _tmpSoundConfig = _tmp_1 != 0;
        final boolean _tmpLockForceConfig;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLockForceConfig);
        _tmpLockForceConfig = _tmp_2 != 0;
        final boolean _tmpSyncConfig;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSyncConfig);
        _tmpSyncConfig = _tmp_3 != 0;
        _result = new ConfigDb(_tmpIdConfig,_tmpDeviceId,_tmpModeReaderConfig,_tmpModeLockConfig,_tmpModeWorkConfig,_tmpOpenTimeConfig,_tmpBleReadConfig,_tmpSoundConfig,_tmpLockForceConfig,_tmpSyncConfig);
      } else {
        // A device with no row yields null, not an empty ConfigDb, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no TypeConverter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
