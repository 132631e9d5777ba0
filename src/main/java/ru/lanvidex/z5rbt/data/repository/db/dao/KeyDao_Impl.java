/*
 * Stores key records in key_tb and links them to devices through the dev_keys_tb cross-reference
 * table, implementing KeyDao on top of a Room database. The constructor builds insertion and
 * deletion adapters plus reusable SQL statements, all tied to the same __db. Each single-statement
 * write acquires its statement, binds parameters, runs it inside a transaction and releases it in
 * a finally block. Crud values pass through one shared Converters instance as strings in both
 * directions, and read methods map cursor rows into KeyDb objects by column name. Multi-step
 * operations such as addKey run the interface's default bodies inside an outer transaction, so the
 * several DAO calls they make commit or roll back together.
 */
package ru.lanvidex.z5rbt.data.repository.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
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
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import ru.lanvidex.z5rbt.data.repository.db.entity.Crud;
import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceKeysCrossRef;
import ru.lanvidex.z5rbt.data.repository.db.entity.KeyDb;
import ru.lanvidex.z5rbt.data.repository.db.tools.Converters;

/**
 * Every write path pairs acquire with release on its SharedSQLiteStatement inside finally blocks,
 * so an exception during execution still returns the statement to its holder.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KeyDao_Impl implements KeyDao {
  // The database that every adapter, prepared statement, query and transaction in this class runs
  // against; it is set once in the constructor and never replaced.
  private final RoomDatabase __db;

  // Converts Crud to the String stored in the crudKey column and back again; a null String from
  // fromCrud is bound as SQL NULL, and a null Crud from toCrud makes the read methods throw.
  private final Converters __converters = new Converters();

  // Writes whole KeyDb rows with INSERT OR REPLACE; insert returns the rowid it produces.
  private final EntityInsertionAdapter<KeyDb> __insertionAdapterOfKeyDb;

  // Adds one device-to-key link; the OR ABORT clause makes any constraint violation throw instead
  // of being ignored.
  private final EntityInsertionAdapter<DeviceKeysCrossRef> __insertionAdapterOfDeviceKeysCrossRef;

  // Removes one device-to-key link by matching both ids; the key row itself stays in key_tb.
  private final EntityDeletionOrUpdateAdapter<DeviceKeysCrossRef> __deletionAdapterOfDeviceKeysCrossRef;

  // Each SharedSQLiteStatement below holds one fixed SQL text; callers bind fresh arguments after
  // each acquire, so values never carry over between calls.
  private final SharedSQLiteStatement __preparedStmtOfUpdateKeyCrudByDeviceAndUuid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateKeyCrudById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllKeysCrudByDevice;

  private final SharedSQLiteStatement __preparedStmtOfRemoveKeysDeleted;

  private final SharedSQLiteStatement __preparedStmtOfDeleteKeyById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateKeyById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateKeyNameById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCrudByKeyId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteKeysByDevice;

  // Only builds adapter and statement objects and runs no SQL; the database must already be
  // constructed, because every object keeps this reference.
  public KeyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyDb = new EntityInsertionAdapter<KeyDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an idKey of 0 into NULL so SQLite assigns a fresh rowid. For example,
        // a KeyDb with idKey 0 gets a new id such as 17, while a KeyDb with idKey 5 replaces the
        // existing row 5 (or any row clashing on another unique constraint) through OR REPLACE.
        return "INSERT OR REPLACE INTO `key_tb` (`idKey`,`uidKey`,`typeKey`,`nameKey`,`accessKey`,`crudKey`,`syncKey`,`indexKey`,`counterKey`,`targetKey`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final KeyDb entity) {
        // Bind positions 1 to 10 must follow the column list in the INSERT text exactly;
        // reordering either side silently stores values in the wrong columns.
        statement.bindLong(1, entity.getIdKey());
        statement.bindString(2, entity.getUidKey());
        statement.bindLong(3, entity.getTypeKey());
        statement.bindString(4, entity.getNameKey());
        // Booleans are stored as 1 or 0, which the read methods turn back with a != 0 check and
        // getKeysUnSync filters with LIKE 0.
        final int _tmp = entity.getAccessKey() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // A Crud that converts to null is stored as NULL, and any row that later reads back as
        // null makes the mapping loops throw IllegalStateException.
        final String _tmp_1 = __converters.fromCrud(entity.getCrudKey());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
        // Same 1/0 encoding as accessKey, so a key written with syncKey false is exactly what
        // getKeysUnSync selects.
        final int _tmp_2 = entity.getSyncKey() ? 1 : 0;
        statement.bindLong(7, _tmp_2);
        statement.bindLong(8, entity.getIndexKey());
        statement.bindLong(9, entity.getCounterKey());
        statement.bindLong(10, entity.getTargetKey());
      }
    };
    this.__insertionAdapterOfDeviceKeysCrossRef = new EntityInsertionAdapter<DeviceKeysCrossRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR ABORT, inserting a pair that breaks a constraint on dev_keys_tb (for example a
        // repeated pair, if the table enforces one) throws, and the surrounding transaction in
        // insertKeyCrossRef is not marked successful.
        return "INSERT OR ABORT INTO `dev_keys_tb` (`idDevice`,`idKey`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DeviceKeysCrossRef entity) {
        // Device id binds to position 1 and key id to position 2, matching the column order
        // (`idDevice`,`idKey`).
        statement.bindLong(1, entity.getIdDevice());
        statement.bindLong(2, entity.getIdKey());
      }
    };
    this.__deletionAdapterOfDeviceKeysCrossRef = new EntityDeletionOrUpdateAdapter<DeviceKeysCrossRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Both ids must match, so removing a link for device 3 and key 8 leaves links of key 8 to
        // other devices in place.
        return "DELETE FROM `dev_keys_tb` WHERE `idDevice` = ? AND `idKey` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DeviceKeysCrossRef entity) {
        statement.bindLong(1, entity.getIdDevice());
        statement.bindLong(2, entity.getIdKey());
      }
    };
    this.__preparedStmtOfUpdateKeyCrudByDeviceAndUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The subquery finds the idKey of the key with the given uid that is linked to the given
        // device. With '=' SQLite uses only the first row the subquery returns; if no key matches,
        // the comparison is with NULL and no row changes. Placeholders are bound in the order
        // crud, device, uid.
        final String _query = "\n"
                + "    UPDATE key_tb\n"
                + "    SET crudKey = ?\n"
                + "    WHERE idKey = (\n"
                + "        SELECT tz.idKey FROM key_tb tz\n"
                + "        INNER JOIN dev_keys_tb da ON tz.idKey = da.idKey\n"
                + "        WHERE da.idDevice = ? AND tz.uidKey = ?\n"
                + "    )\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateKeyCrudById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes only crudKey of one key chosen by primary key; crud binds first and the id
        // second.
        final String _query = "\n"
                + "        UPDATE key_tb \n"
                + "        SET  crudKey =?\n"
                + "        WHERE idKey = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllKeysCrudByDevice = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Marks every key linked to the device in one statement. For example, if device 2 links
        // keys 4, 6 and 9, all three get the new crudKey, whatever value they had before.
        final String _query = "\n"
                + "        UPDATE key_tb\n"
                + "        SET crudKey = ?\n"
                + "        WHERE idKey IN (SELECT idKey FROM dev_keys_tb WHERE idDevice = ?)\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveKeysDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes only the device's keys whose crudKey equals the bound value, binding device
        // first and crud second. The statement changes key_tb only and does not touch dev_keys_tb.
        final String _query = "\n"
                + "    DELETE FROM key_tb\n"
                + "    WHERE idKey IN (\n"
                + "        SELECT tz.idKey \n"
                + "        FROM key_tb tz\n"
                + "        INNER JOIN dev_keys_tb da ON tz.idKey = da.idKey\n"
                + "        WHERE da.idDevice = ? AND tz.crudKey =?\n"
                + "    )\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteKeyById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes the key row by primary key whichever devices it is linked to; dev_keys_tb is not
        // touched by this statement.
        final String _query = "DELETE FROM key_tb WHERE idKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateKeyById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets four columns in one statement; placeholders bind in the order accessKey, syncKey,
        // crudKey, targetKey, then idKey for the WHERE clause.
        final String _query = "\n"
                + "        UPDATE key_tb \n"
                + "        SET  accessKey = ? , syncKey = ? , crudKey =?, targetKey =?\n"
                + "        WHERE idKey = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateKeyNameById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes only nameKey, leaving crudKey and syncKey as they were.
        final String _query = "\n"
                + "        UPDATE key_tb \n"
                + "        SET nameKey = ? \n"
                + "        WHERE idKey = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCrudByKeyId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets crudKey by primary key, binding crud first and id second, like the crud-by-id
        // statement above.
        final String _query = "\n"
                + "        UPDATE key_tb \n"
                + "        SET crudKey =?\n"
                + "        WHERE idKey = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteKeysByDevice = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes every key row linked to the device through dev_keys_tb; a device with no links
        // deletes nothing.
        final String _query = "\n"
                + "    DELETE FROM key_tb\n"
                + "    WHERE idKey IN (\n"
                + "        SELECT k.idKey FROM key_tb k\n"
                + "        INNER JOIN dev_keys_tb da ON k.idKey = da.idKey\n"
                + "        WHERE da.idDevice = ? \n"
                + "    )\n"
                + "";
        return _query;
      }
    };
  }

  // Returns the rowid reported by the OR REPLACE insert, which is the newly assigned id when idKey
  // was 0. The assert stops this blocking call from running inside a coroutine-based Room
  // transaction.
  @Override
  public long insert(@NonNull final KeyDb key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // insert back.
      final long _result = __insertionAdapterOfKeyDb.insertAndReturnId(key);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Links a key to a device; the key row should already exist so that its idKey can be bound.
  @Override
  public void insertKeyCrossRef(@NonNull final DeviceKeysCrossRef crossRef) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceKeysCrossRef.insert(crossRef);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes one link row in its own transaction; the affected-row count from handle is discarded,
  // so removing a link that does not exist is not reported.
  @Override
  public void deleteCrossRef(@NonNull final DeviceKeysCrossRef crossRef) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeviceKeysCrossRef.handle(crossRef);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default addKey body inside one transaction, so every DAO call it makes
  // commits together. Those inner methods open nested transactions; on Android, a nested
  // transaction that ends without being marked successful makes the whole outer transaction roll
  // back.
  @Override
  @NonNull
  public KeyDb addKey(@NonNull final KeyDb key, final long idDevice) {
    __db.beginTransaction();
    try {
      // Passing this instance lets the default body call back into the methods of this class,
      // which join the transaction opened above.
      final KeyDb _result = KeyDao.DefaultImpls.addKey(KeyDao_Impl.this, key, idDevice);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the default updateKeys body for the whole list under one transaction, so a failure
  // part way through leaves none of the list's changes committed.
  @Override
  public void updateKeys(@NonNull final ArrayList<KeyDb> mapsKeysList, final long idDevice) {
    __db.beginTransaction();
    try {
      KeyDao.DefaultImpls.updateKeys(KeyDao_Impl.this, mapsKeysList, idDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the default updateKey body in a transaction so all the statements it runs for this key
  // and device commit together.
  @Override
  public void updateKey(@NonNull final KeyDb key, final long idDevice) {
    __db.beginTransaction();
    try {
      KeyDao.DefaultImpls.updateKey(KeyDao_Impl.this, key, idDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the default updateNameKey body in a transaction so its statements commit together.
  @Override
  public void updateNameKey(@NonNull final KeyDb key, final long idDevice) {
    __db.beginTransaction();
    try {
      KeyDao.DefaultImpls.updateNameKey(KeyDao_Impl.this, key, idDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the default deleteKey body in a transaction, so all of its statements commit or roll
  // back together.
  @Override
  public void deleteKey(@NonNull final KeyDb key, final long idDevice) {
    __db.beginTransaction();
    try {
      KeyDao.DefaultImpls.deleteKey(KeyDao_Impl.this, key, idDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed, which is 0 or 1 because the '=' subquery selects at most
  // one idKey. Arguments are bound before the try blocks, and the outer finally releases the
  // statement even if execution throws.
  @Override
  public int updateKeyCrudByDeviceAndUuid(final long idDevice, @NonNull final String uidKey,
      @NonNull final Crud crudKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKeyCrudByDeviceAndUuid.acquire();
    final String _tmp = __converters.fromCrud(crudKey);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    _stmt.bindLong(2, idDevice);
    _stmt.bindString(3, uidKey);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete reports the affected row count; this is the only crud update in the
        // class that returns it to the caller.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateKeyCrudByDeviceAndUuid.release(_stmt);
    }
  }

  // Sets crudKey of one key by id; a missing id changes nothing and is not reported.
  @Override
  public void updateKeyCrudById(@NonNull final Crud crudKey, final long idKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKeyCrudById.acquire();
    final String _tmp = __converters.fromCrud(crudKey);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    _stmt.bindLong(2, idKey);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateKeyCrudById.release(_stmt);
    }
  }

  // Marks all keys linked to the device with the given Crud in one statement; a device with no
  // linked keys updates nothing.
  @Override
  public void updateAllKeysCrudByDevice(final long idDevice, @NonNull final Crud crudKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllKeysCrudByDevice.acquire();
    final String _tmp = __converters.fromCrud(crudKey);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    _stmt.bindLong(2, idDevice);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateAllKeysCrudByDevice.release(_stmt);
    }
  }

  // Binds device at position 1 and crud at position 2, the reverse of the update methods, because
  // the DELETE text names idDevice before crudKey.
  @Override
  public void removeKeysDeleted(final long idDevice, @NonNull final Crud crudKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveKeysDeleted.acquire();
    _stmt.bindLong(1, idDevice);
    final String _tmp = __converters.fromCrud(crudKey);
    if (_tmp == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, _tmp);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveKeysDeleted.release(_stmt);
    }
  }

  // Deletes one key by id; links in dev_keys_tb that point to it are not removed by this
  // statement.
  @Override
  public void deleteKeyById(final long idKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKeyById.acquire();
    _stmt.bindLong(1, idKey);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteKeyById.release(_stmt);
    }
  }

  // Writes four fields of one key at once; target is bound as a long into targetKey, and the
  // booleans are stored as 1 or 0 like the insert adapter does.
  @Override
  public void updateKeyById(final boolean accessKey, final boolean syncKey,
      @NonNull final Crud crudKey, final long idKey, final int target) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKeyById.acquire();
    // The _argIndex steps from 1 to 5 must follow the placeholder order in the UPDATE text.
    int _argIndex = 1;
    final int _tmp = accessKey ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = syncKey ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    final String _tmp_2 = __converters.fromCrud(crudKey);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, target);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, idKey);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateKeyById.release(_stmt);
    }
  }

  // Renames one key by id; newName is bound with bindString and must not be null.
  @Override
  public void updateKeyNameById(@NonNull final String newName, final long idKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKeyNameById.acquire();
    _stmt.bindString(1, newName);
    _stmt.bindLong(2, idKey);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateKeyNameById.release(_stmt);
    }
  }

  // Updates crudKey by id with the same argument order as updateKeyCrudById: crud first, id
  // second.
  @Override
  public void updateCrudByKeyId(@NonNull final Crud crud, final long idKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCrudByKeyId.acquire();
    final String _tmp = __converters.fromCrud(crud);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    _stmt.bindLong(2, idKey);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCrudByKeyId.release(_stmt);
    }
  }

  // Deletes every key linked to the device; the links in dev_keys_tb are not removed by this
  // statement.
  @Override
  public void deleteKeysByDevice(final long idDevice) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKeysByDevice.acquire();
    _stmt.bindLong(1, idDevice);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteKeysByDevice.release(_stmt);
    }
  }

  // Returns every key linked to the device, in whatever order SQLite yields; a device with no
  // links gives an empty list.
  @Override
  @NonNull
  public List<KeyDb> getAllKeysDevices(final long idDevice) {
    final String _sql = "\n"
            + "         SELECT tz.* FROM key_tb tz\n"
            + "        INNER JOIN dev_keys_tb da ON tz.idKey = da.idKey\n"
            + "        WHERE da.idDevice = ? \n"
            + "    ";
    // The second argument 1 is the number of placeholders in the SQL; the statement is released
    // back to Room's pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idDevice);
    __db.assertNotSuspendingTransaction();
    // Blocking query with no cancellation signal; the false flag means the cursor is not copied
    // into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order of columns produced by tz.* does not matter, but a
      // missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "idKey");
      final int _cursorIndexOfUidKey = CursorUtil.getColumnIndexOrThrow(_cursor, "uidKey");
      final int _cursorIndexOfTypeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "typeKey");
      final int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
      final int _cursorIndexOfAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "accessKey");
      final int _cursorIndexOfCrudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "crudKey");
      final int _cursorIndexOfSyncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "syncKey");
      final int _cursorIndexOfIndexKey = CursorUtil.getColumnIndexOrThrow(_cursor, "indexKey");
      final int _cursorIndexOfCounterKey = CursorUtil.getColumnIndexOrThrow(_cursor, "counterKey");
      final int _cursorIndexOfTargetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "targetKey");
      // The list is presized to the cursor's row count, so adding rows does not force it to grow.
      final List<KeyDb> _result = new ArrayList<KeyDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyDb _item;
        final long _tmpIdKey;
        _tmpIdKey = _cursor.getLong(_cursorIndexOfIdKey);
        final String _tmpUidKey;
        _tmpUidKey = _cursor.getString(_cursorIndexOfUidKey);
        final int _tmpTypeKey;
        _tmpTypeKey = _cursor.getInt(_cursorIndexOfTypeKey);
        final String _tmpNameKey;
        _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
        final boolean _tmpAccessKey;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccessKey);
        // Any non-zero integer reads as true, so a stored 2 would also map to true.
        _tmpAccessKey = _tmp != 0;
        final Crud _tmpCrudKey;
        final String _tmp_1;
        // A NULL crudKey is passed to toCrud as null and not as an empty string.
        if (_cursor.isNull(_cursorIndexOfCrudKey)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCrudKey);
        }
        final Crud _tmp_2 = __converters.toCrud(_tmp_1);
        // A crudKey that toCrud cannot turn into a Crud aborts the whole read with
        // IllegalStateException, and no partial list is returned.
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'ru.lanvidex.z5rbt.data.repository.db.entity.Crud', but it was NULL.");
        } else {
          _tmpCrudKey = _tmp_2;
        }
        final boolean _tmpSyncKey;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSyncKey);
        _tmpSyncKey = _tmp_3 != 0;
        final int _tmpIndexKey;
        _tmpIndexKey = _cursor.getInt(_cursorIndexOfIndexKey);
        final int _tmpCounterKey;
        _tmpCounterKey = _cursor.getInt(_cursorIndexOfCounterKey);
        final int _tmpTargetKey;
        _tmpTargetKey = _cursor.getInt(_cursorIndexOfTargetKey);
        _item = new KeyDb(_tmpIdKey,_tmpUidKey,_tmpTypeKey,_tmpNameKey,_tmpAccessKey,_tmpCrudKey,_tmpSyncKey,_tmpIndexKey,_tmpCounterKey,_tmpTargetKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns true when at least one key with this uid is linked to this device; the check does not
  // look at crudKey or syncKey.
  @Override
  public boolean isExistKey(final long idDevice, @NonNull final String uidKey) {
    final String _sql = "\n"
            + "        SELECT EXISTS(\n"
            + "            SELECT 1 FROM key_tb k\n"
            + "            INNER JOIN dev_keys_tb  da ON k.idKey = da.idKey\n"
            + "            WHERE da.idDevice = ? AND k.uidKey = ?\n"
            + "        )\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idDevice);
    _argIndex = 2;
    _statement.bindString(_argIndex, uidKey);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // EXISTS always yields one row holding 0 or 1, so the false branch only covers an empty
      // cursor.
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
  @NonNull
  public List<KeyDb> getKeysUnSync(final long idDevice) {
    // Returns the device's keys whose syncKey is false. LIKE compares the stored integer as text,
    // so a stored 0 matches '0', while the 1 written for true does not.
    final String _sql = "\n"
            + "         SELECT tz.* FROM key_tb tz\n"
            + "        INNER JOIN dev_keys_tb da ON tz.idKey = da.idKey\n"
            + "        WHERE da.idDevice = ? AND tz.syncKey LIKE 0\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idDevice);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "idKey");
      final int _cursorIndexOfUidKey = CursorUtil.getColumnIndexOrThrow(_cursor, "uidKey");
      final int _cursorIndexOfTypeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "typeKey");
      final int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
      final int _cursorIndexOfAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "accessKey");
      final int _cursorIndexOfCrudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "crudKey");
      final int _cursorIndexOfSyncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "syncKey");
      final int _cursorIndexOfIndexKey = CursorUtil.getColumnIndexOrThrow(_cursor, "indexKey");
      final int _cursorIndexOfCounterKey = CursorUtil.getColumnIndexOrThrow(_cursor, "counterKey");
      final int _cursorIndexOfTargetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "targetKey");
      final List<KeyDb> _result = new ArrayList<KeyDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyDb _item;
        final long _tmpIdKey;
        _tmpIdKey = _cursor.getLong(_cursorIndexOfIdKey);
        final String _tmpUidKey;
        _tmpUidKey = _cursor.getString(_cursorIndexOfUidKey);
        final int _tmpTypeKey;
        _tmpTypeKey = _cursor.getInt(_cursorIndexOfTypeKey);
        final String _tmpNameKey;
        _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
        final boolean _tmpAccessKey;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccessKey);
        _tmpAccessKey = _tmp != 0;
        final Crud _tmpCrudKey;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCrudKey)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCrudKey);
        }
        final Crud _tmp_2 = __converters.toCrud(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'ru.lanvidex.z5rbt.data.repository.db.entity.Crud', but it was NULL.");
        } else {
          _tmpCrudKey = _tmp_2;
        }
        final boolean _tmpSyncKey;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSyncKey);
        _tmpSyncKey = _tmp_3 != 0;
        final int _tmpIndexKey;
        _tmpIndexKey = _cursor.getInt(_cursorIndexOfIndexKey);
        final int _tmpCounterKey;
        _tmpCounterKey = _cursor.getInt(_cursorIndexOfCounterKey);
        final int _tmpTargetKey;
        _tmpTargetKey = _cursor.getInt(_cursorIndexOfTargetKey);
        _item = new KeyDb(_tmpIdKey,_tmpUidKey,_tmpTypeKey,_tmpNameKey,_tmpAccessKey,_tmpCrudKey,_tmpSyncKey,_tmpIndexKey,_tmpCounterKey,_tmpTargetKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<KeyDb> getKeysBLE(final long idDevice) {
    // Keeps only the device's keys whose targetKey is 1 or 2; any other targetKey value is
    // excluded.
    final String _sql = "\n"
            + "         SELECT k.* FROM key_tb k\n"
            + "        INNER JOIN dev_keys_tb da ON k.idKey = da.idKey\n"
            + "        WHERE da.idDevice = ? AND k.targetKey  IN (1, 2)\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idDevice);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "idKey");
      final int _cursorIndexOfUidKey = CursorUtil.getColumnIndexOrThrow(_cursor, "uidKey");
      final int _cursorIndexOfTypeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "typeKey");
      final int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
      final int _cursorIndexOfAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "accessKey");
      final int _cursorIndexOfCrudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "crudKey");
      final int _cursorIndexOfSyncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "syncKey");
      final int _cursorIndexOfIndexKey = CursorUtil.getColumnIndexOrThrow(_cursor, "indexKey");
      final int _cursorIndexOfCounterKey = CursorUtil.getColumnIndexOrThrow(_cursor, "counterKey");
      final int _cursorIndexOfTargetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "targetKey");
      final List<KeyDb> _result = new ArrayList<KeyDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyDb _item;
        final long _tmpIdKey;
        _tmpIdKey = _cursor.getLong(_cursorIndexOfIdKey);
        final String _tmpUidKey;
        _tmpUidKey = _cursor.getString(_cursorIndexOfUidKey);
        final int _tmpTypeKey;
        _tmpTypeKey = _cursor.getInt(_cursorIndexOfTypeKey);
        final String _tmpNameKey;
        _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
        final boolean _tmpAccessKey;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccessKey);
        _tmpAccessKey = _tmp != 0;
        final Crud _tmpCrudKey;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCrudKey)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCrudKey);
        }
        final Crud _tmp_2 = __converters.toCrud(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'ru.lanvidex.z5rbt.data.repository.db.entity.Crud', but it was NULL.");
        } else {
          _tmpCrudKey = _tmp_2;
        }
        final boolean _tmpSyncKey;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSyncKey);
        _tmpSyncKey = _tmp_3 != 0;
        final int _tmpIndexKey;
        _tmpIndexKey = _cursor.getInt(_cursorIndexOfIndexKey);
        final int _tmpCounterKey;
        _tmpCounterKey = _cursor.getInt(_cursorIndexOfCounterKey);
        final int _tmpTargetKey;
        _tmpTargetKey = _cursor.getInt(_cursorIndexOfTargetKey);
        _item = new KeyDb(_tmpIdKey,_tmpUidKey,_tmpTypeKey,_tmpNameKey,_tmpAccessKey,_tmpCrudKey,_tmpSyncKey,_tmpIndexKey,_tmpCounterKey,_tmpTargetKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<KeyDb> getAllKeysDevice(final long idDevice) {
    // Uses the same join and filter as getAllKeysDevices, so both return the same rows for the
    // same device.
    final String _sql = "\n"
            + "         SELECT tz.* FROM key_tb tz\n"
            + "        INNER JOIN dev_keys_tb da ON tz.idKey = da.idKey\n"
            + "        WHERE da.idDevice = ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idDevice);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "idKey");
      final int _cursorIndexOfUidKey = CursorUtil.getColumnIndexOrThrow(_cursor, "uidKey");
      final int _cursorIndexOfTypeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "typeKey");
      final int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
      final int _cursorIndexOfAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "accessKey");
      final int _cursorIndexOfCrudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "crudKey");
      final int _cursorIndexOfSyncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "syncKey");
      final int _cursorIndexOfIndexKey = CursorUtil.getColumnIndexOrThrow(_cursor, "indexKey");
      final int _cursorIndexOfCounterKey = CursorUtil.getColumnIndexOrThrow(_cursor, "counterKey");
      final int _cursorIndexOfTargetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "targetKey");
      final List<KeyDb> _result = new ArrayList<KeyDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyDb _item;
        final long _tmpIdKey;
        _tmpIdKey = _cursor.getLong(_cursorIndexOfIdKey);
        final String _tmpUidKey;
        _tmpUidKey = _cursor.getString(_cursorIndexOfUidKey);
        final int _tmpTypeKey;
        _tmpTypeKey = _cursor.getInt(_cursorIndexOfTypeKey);
        final String _tmpNameKey;
        _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
        final boolean _tmpAccessKey;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccessKey);
        _tmpAccessKey = _tmp != 0;
        final Crud _tmpCrudKey;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCrudKey)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCrudKey);
        }
        final Crud _tmp_2 = __converters.toCrud(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'ru.lanvidex.z5rbt.data.repository.db.entity.Crud', but it was NULL.");
        } else {
          _tmpCrudKey = _tmp_2;
        }
        final boolean _tmpSyncKey;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSyncKey);
        _tmpSyncKey = _tmp_3 != 0;
        final int _tmpIndexKey;
        _tmpIndexKey = _cursor.getInt(_cursorIndexOfIndexKey);
        final int _tmpCounterKey;
        _tmpCounterKey = _cursor.getInt(_cursorIndexOfCounterKey);
        final int _tmpTargetKey;
        _tmpTargetKey = _cursor.getInt(_cursorIndexOfTargetKey);
        _item = new KeyDb(_tmpIdKey,_tmpUidKey,_tmpTypeKey,_tmpNameKey,_tmpAccessKey,_tmpCrudKey,_tmpSyncKey,_tmpIndexKey,_tmpCounterKey,_tmpTargetKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first key linked to the device with this uid, or null when there is none.
  @Override
  @Nullable
  public KeyDb getKeyByUid(final long idDevice, @NonNull final String uidKey) {
    // LIMIT 1 fetches at most one row, so a second key with the same uid on the device is never
    // seen here.
    final String _sql = "\n"
            + "        SELECT k.* FROM key_tb k\n"
            + "        INNER JOIN dev_keys_tb da ON k.idKey = da.idKey\n"
            + "        WHERE da.idDevice = ? AND k.uidKey = ?\n"
            + "        LIMIT 1\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idDevice);
    _argIndex = 2;
    _statement.bindString(_argIndex, uidKey);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "idKey");
      final int _cursorIndexOfUidKey = CursorUtil.getColumnIndexOrThrow(_cursor, "uidKey");
      final int _cursorIndexOfTypeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "typeKey");
      final int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
      final int _cursorIndexOfAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "accessKey");
      final int _cursorIndexOfCrudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "crudKey");
      final int _cursorIndexOfSyncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "syncKey");
      final int _cursorIndexOfIndexKey = CursorUtil.getColumnIndexOrThrow(_cursor, "indexKey");
      final int _cursorIndexOfCounterKey = CursorUtil.getColumnIndexOrThrow(_cursor, "counterKey");
      final int _cursorIndexOfTargetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "targetKey");
      final KeyDb _result;
      // An empty cursor gives null instead of throwing, which is why the result is marked
      // @Nullable.
      if (_cursor.moveToFirst()) {
        final long _tmpIdKey;
        _tmpIdKey = _cursor.getLong(_cursorIndexOfIdKey);
        final String _tmpUidKey;
        _tmpUidKey = _cursor.getString(_cursorIndexOfUidKey);
        final int _tmpTypeKey;
        _tmpTypeKey = _cursor.getInt(_cursorIndexOfTypeKey);
        final String _tmpNameKey;
        _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
        final boolean _tmpAccessKey;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccessKey);
        _tmpAccessKey = _tmp != 0;
        final Crud _tmpCrudKey;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCrudKey)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCrudKey);
        }
        final Crud _tmp_2 = __converters.toCrud(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'ru.lanvidex.z5rbt.data.repository.db.entity.Crud', but it was NULL.");
        } else {
          _tmpCrudKey = _tmp_2;
        }
        final boolean _tmpSyncKey;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSyncKey);
        _tmpSyncKey = _tmp_3 != 0;
        final int _tmpIndexKey;
        _tmpIndexKey = _cursor.getInt(_cursorIndexOfIndexKey);
        final int _tmpCounterKey;
        _tmpCounterKey = _cursor.getInt(_cursorIndexOfCounterKey);
        final int _tmpTargetKey;
        _tmpTargetKey = _cursor.getInt(_cursorIndexOfTargetKey);
        _result = new KeyDb(_tmpIdKey,_tmpUidKey,_tmpTypeKey,_tmpNameKey,_tmpAccessKey,_tmpCrudKey,_tmpSyncKey,_tmpIndexKey,_tmpCounterKey,_tmpTargetKey);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a Flow that re-runs the count whenever key_tb or dev_keys_tb changes, so a caller gets
  // a new value after every insert, delete or link change.
  @Override
  @NonNull
  public Flow<Integer> getTotalKeyCountByDevice(final long idDevice) {
    final String _sql = "\n"
            + "    SELECT COUNT(*) as total\n"
            + "    FROM key_tb gr\n"
            + "    INNER JOIN dev_keys_tb da ON gr.idKey = da.idKey\n"
            + "    WHERE da.idDevice = ?\n"
            + "    ";
    // The statement is acquired once and reused by every run of the callable below, so it must
    // stay unreleased for as long as the Flow can still emit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idDevice);
    // The table names in this array decide which changes re-trigger the query; a table left out
    // would not refresh the count.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"key_tb",
        "dev_keys_tb"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always returns exactly one row, so the 0 fallback only applies to an empty
          // cursor.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is released only when this callable is finalized, because releasing
      // it after one run would break later re-runs of the Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns one page of the device's keys ordered by idKey, so pages do not overlap while the
  // table is unchanged. For example, limit 20 with offset 40 gives the 41st to 60th linked keys by
  // ascending id. In SQLite a negative LIMIT means no upper bound.
  @Override
  @NonNull
  public List<KeyDb> getKeysByDevicePaged(final long deviceId, final int limit, final int offset) {
    final String _sql = "\n"
            + "        SELECT k.*\n"
            + "        FROM key_tb k\n"
            + "        INNER JOIN dev_keys_tb dzc ON k.idKey = dzc.idKey\n"
            + "        WHERE dzc.idDevice = ?\n"
            + "        ORDER BY k.idKey ASC\n"
            + "        LIMIT ? OFFSET ?\n"
            + "    ";
    // Three placeholders are bound in SQL order: device id, limit, then offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "idKey");
      final int _cursorIndexOfUidKey = CursorUtil.getColumnIndexOrThrow(_cursor, "uidKey");
      final int _cursorIndexOfTypeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "typeKey");
      final int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
      final int _cursorIndexOfAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "accessKey");
      final int _cursorIndexOfCrudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "crudKey");
      final int _cursorIndexOfSyncKey = CursorUtil.getColumnIndexOrThrow(_cursor, "syncKey");
      final int _cursorIndexOfIndexKey = CursorUtil.getColumnIndexOrThrow(_cursor, "indexKey");
      final int _cursorIndexOfCounterKey = CursorUtil.getColumnIndexOrThrow(_cursor, "counterKey");
      final int _cursorIndexOfTargetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "targetKey");
      final List<KeyDb> _result = new ArrayList<KeyDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyDb _item;
        final long _tmpIdKey;
        _tmpIdKey = _cursor.getLong(_cursorIndexOfIdKey);
        final String _tmpUidKey;
        _tmpUidKey = _cursor.getString(_cursorIndexOfUidKey);
        final int _tmpTypeKey;
        _tmpTypeKey = _cursor.getInt(_cursorIndexOfTypeKey);
        final String _tmpNameKey;
        _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
        final boolean _tmpAccessKey;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccessKey);
        _tmpAccessKey = _tmp != 0;
        final Crud _tmpCrudKey;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCrudKey)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCrudKey);
        }
        final Crud _tmp_2 = __converters.toCrud(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'ru.lanvidex.z5rbt.data.repository.db.entity.Crud', but it was NULL.");
        } else {
          _tmpCrudKey = _tmp_2;
        }
        final boolean _tmpSyncKey;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSyncKey);
        _tmpSyncKey = _tmp_3 != 0;
        final int _tmpIndexKey;
        _tmpIndexKey = _cursor.getInt(_cursorIndexOfIndexKey);
        final int _tmpCounterKey;
        _tmpCounterKey = _cursor.getInt(_cursorIndexOfCounterKey);
        final int _tmpTargetKey;
        _tmpTargetKey = _cursor.getInt(_cursorIndexOfTargetKey);
        _item = new KeyDb(_tmpIdKey,_tmpUidKey,_tmpTypeKey,_tmpNameKey,_tmpAccessKey,_tmpCrudKey,_tmpSyncKey,_tmpIndexKey,_tmpCounterKey,_tmpTargetKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, which matches the Converters instance being created inside this class
  // rather than supplied from outside.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
