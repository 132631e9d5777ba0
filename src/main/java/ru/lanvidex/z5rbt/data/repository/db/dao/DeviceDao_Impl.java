/*
 * Maps the device_tb table, and its links to key_tb through dev_keys_tb, onto DeviceDb, KeyDb and
 * DeviceWithKeysDb objects in an Android Room database. Writes go through the insert adapter, the
 * delete adapter and two shared update statements, all built once in the constructor and reused.
 * Reads bind their arguments into pooled RoomSQLiteQuery objects and turn cursor rows into
 * entities one column at a time. Methods that return devices with keys read in two passes: they
 * collect device ids into a LongSparseArray, let the private relation helper fill each id's key
 * list with one IN query, then rewind the cursor to build results. Flow methods re-run their query
 * when a listed table changes, and suspend methods hand their work to CoroutinesRoom.
 */
package ru.lanvidex.z5rbt.data.repository.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.lanvidex.z5rbt.data.repository.db.entity.Crud;
import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceDb;
import ru.lanvidex.z5rbt.data.repository.db.entity.KeyDb;
import ru.lanvidex.z5rbt.data.repository.db.entity.data.DeviceWithKeysDb;
import ru.lanvidex.z5rbt.data.repository.db.tools.Converters;

public final class DeviceDao_Impl implements DeviceDao {
  /**
   * Database that every adapter, statement, query and transaction in this class runs against; it
   * is set once in the constructor and shared by all of them.
   */
  private final RoomDatabase __db;

  /**
   * Built once, so every insert reuses the same compiled statement; see its query for how an id of
   * 0 is handled.
   */
  private final EntityInsertionAdapter<DeviceDb> __insertionAdapterOfDeviceDb;

  /**
   * Deletes by primary key only, so a DeviceDb passed for deletion needs nothing but a correct
   * idDevice to remove its row.
   */
  private final EntityDeletionOrUpdateAdapter<DeviceDb> __deletionAdapterOfDeviceDb;

  /**
   * Shared statement for the AES update; each acquire must be paired with a release so the cached
   * statement becomes available to the next caller again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDeviceAes;

  /**
   * Shared statement for the name update, with the same acquire and release pairing as the AES
   * statement above.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNameDevice;

  /**
   * Turns stored crudKey text into a Crud value whenever key rows are read; a null result aborts
   * the read with IllegalStateException.
   */
  private final Converters __converters = new Converters();

  public DeviceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceDb = new EntityInsertionAdapter<DeviceDb>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite assigns a fresh rowid. For
        // example, a DeviceDb with id 0 gets the next free id, while one with id 5 replaces the
        // existing row 5 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `device_tb` (`idDevice`,`uidDevice`,`nameDevice`,`modelDevice`,`syncDevice`,`aesDevice`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final DeviceDb entity) {
        // Bind positions 1 to 6 must follow the column order in the query above, or values land in
        // the wrong columns.
        statement.bindLong(1, entity.getIdDevice());
        // uid, name and model are bound with bindString without a null branch, so these three must
        // be non-null when a device is inserted.
        statement.bindString(2, entity.getUidDevice());
        statement.bindString(3, entity.getNameDevice());
        statement.bindString(4, entity.getModelDevice());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; every read below turns it
        // back with getInt != 0.
        final int _tmp = entity.getSyncDevice() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // aesDevice is the only nullable column here; a device with no AES value is stored with
        // NULL in that column.
        if (entity.getAesDevice() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAesDevice());
        }
      }
    };
    this.__deletionAdapterOfDeviceDb = new EntityDeletionOrUpdateAdapter<DeviceDb>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `device_tb` WHERE `idDevice` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final DeviceDb entity) {
        // Only the id is bound, so the other fields of the passed object play no part in which row
        // is deleted.
        statement.bindLong(1, entity.getIdDevice());
      }
    };
    this.__preparedStmtOfUpdateDeviceAes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE device_tb SET aesDevice = ? WHERE uidDevice = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNameDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE device_tb SET nameDevice = ? WHERE uidDevice = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DeviceDb device) {
    // Throws if a suspending transaction is in progress, because this blocking call cannot join
    // it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite reports for the written row, so a device inserted with id 0 gets
      // its assigned id back here.
      final long _result = __insertionAdapterOfDeviceDb.insertAndReturnId(device);
      // Success is marked only after the insert returns; if insertAndReturnId throws, this line is
      // skipped and endTransaction in the finally rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteDevice(final DeviceDb device, final Continuation<? super Unit> $completion) {
    // Passing true runs the callable in Room's transaction context, and the suspend result is
    // delivered through $completion rather than returned directly.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A device whose id matches no row deletes nothing and still completes normally with
          // Unit.
          __deletionAdapterOfDeviceDb.handle(device);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void saveDeviceByUid(final DeviceDb deviceDb) {
    // Runs the interface's default body inside one transaction, so the statements that body issues
    // commit together or are all rolled back if it throws.
    __db.beginTransaction();
    try {
      DeviceDao.DefaultImpls.saveDeviceByUid(DeviceDao_Impl.this, deviceDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveNameDevice(final String uuid, final String name) {
    // Same wrapping as saveDeviceByUid: the default body either commits fully or is rolled back on
    // an exception.
    __db.beginTransaction();
    try {
      DeviceDao.DefaultImpls.saveNameDevice(DeviceDao_Impl.this, uuid, name);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DeviceWithKeysDb> getAllDevicesWithBle() {
    // The default body's reads run inside one transaction, so they all see the same database
    // state; its list is returned only after the commit is marked.
    __db.beginTransaction();
    try {
      final List<DeviceWithKeysDb> _result = DeviceDao.DefaultImpls.getAllDevicesWithBle(DeviceDao_Impl.this);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDeviceAes(final String uuid, final String aes) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before binding and is given back in the outer finally, even when
    // binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceAes.acquire();
    int _argIndex = 1;
    // A null aes binds NULL, which clears the stored AES value for the device instead of failing.
    if (aes == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aes);
    }
    // The uuid goes to the second placeholder, matching WHERE uidDevice = ?; the order is fixed by
    // the SQL text.
    _argIndex = 2;
    _stmt.bindString(_argIndex, uuid);
    try {
      __db.beginTransaction();
      try {
        // Updates every row with this uid; if no row matches, nothing changes and no error is
        // raised.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDeviceAes.release(_stmt);
    }
  }

  @Override
  public void updateNameDevice(final String uuid, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNameDevice.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, name);
    _argIndex = 2;
    _stmt.bindString(_argIndex, uuid);
    try {
      __db.beginTransaction();
      try {
        // As with the AES update, zero matching rows is not an error; name is bound with
        // bindString and so must be non-null.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateNameDevice.release(_stmt);
    }
  }

  @Override
  public boolean isExistDevice(final String uid) {
    // EXISTS yields exactly one row holding 0 or 1, so moveToFirst succeeds; the else branch only
    // covers an empty cursor.
    final String _sql = "SELECT EXISTS(SELECT * FROM device_tb WHERE uidDevice = ? )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // For example, a stored uid gives 1, so the method returns true; an unknown uid gives 0, so
      // it returns false.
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
  public Long getDeviceId(final String uid) {
    // Returns the id stored for a uid, or null when no row matches; if several rows share the uid,
    // only the first row the cursor returns is used.
    final String _sql = "SELECT idDevice FROM device_tb WHERE uidDevice = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        // idDevice is read as a boxed Long, so a NULL column value comes back as null instead of
        // 0.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getDeviceAES(final String uid) {
    // Returns null both when no device matches and when the matching device has no AES value, so
    // the result alone cannot tell the two cases apart.
    final String _sql = "SELECT aesDevice FROM device_tb WHERE uidDevice = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DeviceDb getDeviceByUUID(final String uid) {
    // Column indexes are looked up by name once before reading, so the mapping does not depend on
    // the table's column order; a missing column throws IllegalArgumentException.
    final String _sql = "SELECT * FROM device_tb WHERE uidDevice = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "idDevice");
      final int _cursorIndexOfUidDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "uidDevice");
      final int _cursorIndexOfNameDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "nameDevice");
      final int _cursorIndexOfModelDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "modelDevice");
      final int _cursorIndexOfSyncDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDevice");
      final int _cursorIndexOfAesDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "aesDevice");
      final DeviceDb _result;
      // Only the first matching row is turned into a DeviceDb; when no row matches, the method
      // returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpIdDevice;
        _tmpIdDevice = _cursor.getLong(_cursorIndexOfIdDevice);
        final String _tmpUidDevice;
        if (_cursor.isNull(_cursorIndexOfUidDevice)) {
          _tmpUidDevice = null;
        } else {
          _tmpUidDevice = _cursor.getString(_cursorIndexOfUidDevice);
        }
        final String _tmpNameDevice;
        if (_cursor.isNull(_cursorIndexOfNameDevice)) {
          _tmpNameDevice = null;
        } else {
          _tmpNameDevice = _cursor.getString(_cursorIndexOfNameDevice);
        }
        final String _tmpModelDevice;
        if (_cursor.isNull(_cursorIndexOfModelDevice)) {
          _tmpModelDevice = null;
        } else {
          _tmpModelDevice = _cursor.getString(_cursorIndexOfModelDevice);
        }
        final boolean _tmpSyncDevice;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSyncDevice);
        _tmpSyncDevice = _tmp != 0;
        final String _tmpAesDevice;
        if (_cursor.isNull(_cursorIndexOfAesDevice)) {
          _tmpAesDevice = null;
        } else {
          _tmpAesDevice = _cursor.getString(_cursorIndexOfAesDevice);
        }
        _result = new DeviceDb(_tmpIdDevice,_tmpUidDevice,_tmpNameDevice,_tmpModelDevice,_tmpSyncDevice,_tmpAesDevice);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<DeviceWithKeysDb> getKeysByDevice(final String uidDevice) {
    final String _sql = "SELECT * FROM device_tb WHERE uidDevice = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uidDevice);
    // Passing true runs each evaluation in a transaction. The array names the tables whose changes
    // trigger a re-query, so adding, removing or relinking keys makes the flow emit again as well
    // as editing the device.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"dev_keys_tb","key_tb","device_tb"}, new Callable<DeviceWithKeysDb>() {
      @Override
      public DeviceWithKeysDb call() throws Exception {
        __db.beginTransaction();
        try {
          // The callable runs once per emission against the same bound statement, which is why the
          // statement is released in finalize and not after the query.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfIdDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "idDevice");
            final int _cursorIndexOfUidDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "uidDevice");
            final int _cursorIndexOfNameDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "nameDevice");
            final int _cursorIndexOfModelDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "modelDevice");
            final int _cursorIndexOfSyncDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDevice");
            final int _cursorIndexOfAesDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "aesDevice");
            // Keyed by device id; every id gets an empty list before the helper runs, so a device
            // without keys ends up with an empty list rather than null.
            final LongSparseArray<ArrayList<KeyDb>> _collectionKeys = new LongSparseArray<ArrayList<KeyDb>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfIdDevice);
              if (!_collectionKeys.containsKey(_tmpKey)) {
                _collectionKeys.put(_tmpKey, new ArrayList<KeyDb>());
              }
            }
            // Rewinds to before the first row, so the moveToFirst below starts again from the top
            // after the id-collecting pass has walked the cursor to its end.
            _cursor.moveToPosition(-1);
            // One helper call loads the keys for all collected ids with a single IN query, instead
            // of one query per device.
            __fetchRelationshipkeyTbAsruLanvidexZ5rbtDataRepositoryDbEntityKeyDb(_collectionKeys);
            final DeviceWithKeysDb _result;
            if (_cursor.moveToFirst()) {
              final DeviceDb _tmpDevice;
              final long _tmpIdDevice;
              _tmpIdDevice = _cursor.getLong(_cursorIndexOfIdDevice);
              final String _tmpUidDevice;
              if (_cursor.isNull(_cursorIndexOfUidDevice)) {
                _tmpUidDevice = null;
              } else {
                _tmpUidDevice = _cursor.getString(_cursorIndexOfUidDevice);
              }
              final String _tmpNameDevice;
              if (_cursor.isNull(_cursorIndexOfNameDevice)) {
                _tmpNameDevice = null;
              } else {
                _tmpNameDevice = _cursor.getString(_cursorIndexOfNameDevice);
              }
              final String _tmpModelDevice;
              if (_cursor.isNull(_cursorIndexOfModelDevice)) {
                _tmpModelDevice = null;
              } else {
                _tmpModelDevice = _cursor.getString(_cursorIndexOfModelDevice);
              }
              final boolean _tmpSyncDevice;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfSyncDevice);
              _tmpSyncDevice = _tmp != 0;
              final String _tmpAesDevice;
              if (_cursor.isNull(_cursorIndexOfAesDevice)) {
                _tmpAesDevice = null;
              } else {
                _tmpAesDevice = _cursor.getString(_cursorIndexOfAesDevice);
              }
              _tmpDevice = new DeviceDb(_tmpIdDevice,_tmpUidDevice,_tmpNameDevice,_tmpModelDevice,_tmpSyncDevice,_tmpAesDevice);
              // Looks up the list by the row's own id, and that same list object, filled by the
              // helper, is handed to DeviceWithKeysDb.
              final ArrayList<KeyDb> _tmpKeysCollection = _collectionKeys.get(_cursor.getLong(_cursorIndexOfIdDevice));
              _result = new DeviceWithKeysDb(_tmpDevice,_tmpKeysCollection);
            } else {
              // When no device has this uid, the flow emits null.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The statement must outlive every re-query of the flow, so it goes back to the pool only
      // when this callable object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<DeviceWithKeysDb> getDevicesWithFilteredKeys() {
    // LEFT JOIN keeps every device even when it has no link or no key with targetKey 1 or 2; in
    // that case the key columns of its row are NULL.
    final String _sql = "\n"
            + "    SELECT d.*, k.*\n"
            + "    FROM device_tb d\n"
            + "    LEFT JOIN dev_keys_tb dzc ON d.idDevice = dzc.idDevice\n"
            + "    LEFT JOIN key_tb k ON dzc.idKey = k.idKey AND k.targetKey  IN (1, 2)\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Unlike getAllDevicesWithRelations, this two-pass read runs without a surrounding
    // transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfIdDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "idDevice");
      final int _cursorIndexOfUidDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "uidDevice");
      final int _cursorIndexOfNameDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "nameDevice");
      final int _cursorIndexOfModelDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "modelDevice");
      final int _cursorIndexOfSyncDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDevice");
      final int _cursorIndexOfAesDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "aesDevice");
      final LongSparseArray<ArrayList<KeyDb>> _collectionKeys = new LongSparseArray<ArrayList<KeyDb>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfIdDevice);
        if (!_collectionKeys.containsKey(_tmpKey)) {
          _collectionKeys.put(_tmpKey, new ArrayList<KeyDb>());
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipkeyTbAsruLanvidexZ5rbtDataRepositoryDbEntityKeyDb(_collectionKeys);
      // One entry is added per joined row; all rows of the same device get the same key list from
      // _collectionKeys, which the helper filled by device id.
      final List<DeviceWithKeysDb> _result = new ArrayList<DeviceWithKeysDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceDb _item;
        final long _tmpIdDevice;
        _tmpIdDevice = _cursor.getLong(_cursorIndexOfIdDevice);
        final String _tmpUidDevice;
        if (_cursor.isNull(_cursorIndexOfUidDevice)) {
          _tmpUidDevice = null;
        } else {
          _tmpUidDevice = _cursor.getString(_cursorIndexOfUidDevice);
        }
        final String _tmpNameDevice;
        if (_cursor.isNull(_cursorIndexOfNameDevice)) {
          _tmpNameDevice = null;
        } else {
          _tmpNameDevice = _cursor.getString(_cursorIndexOfNameDevice);
        }
        final String _tmpModelDevice;
        if (_cursor.isNull(_cursorIndexOfModelDevice)) {
          _tmpModelDevice = null;
        } else {
          _tmpModelDevice = _cursor.getString(_cursorIndexOfModelDevice);
        }
        final boolean _tmpSyncDevice;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSyncDevice);
        _tmpSyncDevice = _tmp != 0;
        final String _tmpAesDevice;
        if (_cursor.isNull(_cursorIndexOfAesDevice)) {
          _tmpAesDevice = null;
        } else {
          _tmpAesDevice = _cursor.getString(_cursorIndexOfAesDevice);
        }
        _item = new DeviceDb(_tmpIdDevice,_tmpUidDevice,_tmpNameDevice,_tmpModelDevice,_tmpSyncDevice,_tmpAesDevice);
        final ArrayList<KeyDb> _tmpKeysCollection = _collectionKeys.get(_cursor.getLong(_cursorIndexOfIdDevice));
        _result.add(new DeviceWithKeysDb(_item,_tmpKeysCollection));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceDb> getAllDevices() {
    final String _sql = "SELECT * FROM device_tb";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "idDevice");
      final int _cursorIndexOfUidDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "uidDevice");
      final int _cursorIndexOfNameDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "nameDevice");
      final int _cursorIndexOfModelDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "modelDevice");
      final int _cursorIndexOfSyncDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDevice");
      final int _cursorIndexOfAesDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "aesDevice");
      // The list is sized from the cursor's row count up front; an empty table returns an empty
      // list, not null.
      final List<DeviceDb> _result = new ArrayList<DeviceDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceDb _item;
        final long _tmpIdDevice;
        _tmpIdDevice = _cursor.getLong(_cursorIndexOfIdDevice);
        final String _tmpUidDevice;
        if (_cursor.isNull(_cursorIndexOfUidDevice)) {
          _tmpUidDevice = null;
        } else {
          _tmpUidDevice = _cursor.getString(_cursorIndexOfUidDevice);
        }
        final String _tmpNameDevice;
        if (_cursor.isNull(_cursorIndexOfNameDevice)) {
          _tmpNameDevice = null;
        } else {
          _tmpNameDevice = _cursor.getString(_cursorIndexOfNameDevice);
        }
        final String _tmpModelDevice;
        if (_cursor.isNull(_cursorIndexOfModelDevice)) {
          _tmpModelDevice = null;
        } else {
          _tmpModelDevice = _cursor.getString(_cursorIndexOfModelDevice);
        }
        final boolean _tmpSyncDevice;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSyncDevice);
        _tmpSyncDevice = _tmp != 0;
        final String _tmpAesDevice;
        if (_cursor.isNull(_cursorIndexOfAesDevice)) {
          _tmpAesDevice = null;
        } else {
          _tmpAesDevice = _cursor.getString(_cursorIndexOfAesDevice);
        }
        _item = new DeviceDb(_tmpIdDevice,_tmpUidDevice,_tmpNameDevice,_tmpModelDevice,_tmpSyncDevice,_tmpAesDevice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<Boolean> hasAnyUnsSyncForDevice(final long deviceId) {
    // The result is true when any of three checks holds: the device row itself has syncDevice 0,
    // any config row for that device has syncConfig 0, or any key linked through dev_keys_tb has
    // syncKey 0. For example, a synced device with synced configs but one unsynced linked key
    // gives 1, so the flow emits true.
    final String _sql = "\n"
            + "        SELECT (\n"
            + "            (SELECT EXISTS(SELECT 1 FROM device_tb WHERE idDevice = ? AND syncDevice = 0)) \n"
            + "            OR\n"
            + "            (SELECT EXISTS(\n"
            + "                SELECT 1 FROM config_tb  c\n"
            + "                WHERE c.deviceId =? AND c.syncConfig = 0\n"
            + "            ))\n"
            + "            OR\n"
            + "            (SELECT EXISTS(\n"
            + "                SELECT 1 FROM key_tb k\n"
            + "                INNER JOIN dev_keys_tb dzc ON k.idKey = dzc.idKey\n"
            + "                WHERE dzc.idDevice = ? AND k.syncKey = 0\n"
            + "            ))\n"
            + "           \n"
            + "            \n"
            + "        ) AS hasAnyForDevice\n"
            + "    ";
    // All three placeholders receive deviceId, one per subquery, in the order they appear in the
    // SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, deviceId);
    // Passing false means no transaction; config_tb is in the table list, so config changes also
    // cause a re-evaluation.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device_tb","config_tb","key_tb","dev_keys_tb"}, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // The outer SELECT always yields one row, and an id that matches nothing in any of the
          // three tables gives 0, so the flow emits false.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0) != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getKeysByDevicePaged(final long deviceId, final int limit, final int offset,
      final Continuation<? super List<KeyDb>> $completion) {
    // Pages one device's keys through the link table, ordered by idKey so page boundaries stay
    // stable between calls. For example, limit 20 with offset 40 returns the 41st to 60th linked
    // keys in id order.
    final String _sql = "\n"
            + "        SELECT k.*\n"
            + "        FROM key_tb k\n"
            + "        INNER JOIN dev_keys_tb dzc ON k.idKey = dzc.idKey\n"
            + "        WHERE dzc.idDevice = ?\n"
            + "        ORDER BY k.idKey ASC\n"
            + "        LIMIT ? OFFSET ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // The cancellation signal lets a cancelled coroutine abort the query while it is running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<KeyDb>>() {
      @Override
      public List<KeyDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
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
            if (_cursor.isNull(_cursorIndexOfUidKey)) {
              _tmpUidKey = null;
            } else {
              _tmpUidKey = _cursor.getString(_cursorIndexOfUidKey);
            }
            final int _tmpTypeKey;
            _tmpTypeKey = _cursor.getInt(_cursorIndexOfTypeKey);
            final String _tmpNameKey;
            if (_cursor.isNull(_cursorIndexOfNameKey)) {
              _tmpNameKey = null;
            } else {
              _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
            }
            final boolean _tmpAccessKey;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAccessKey);
            _tmpAccessKey = _tmp != 0;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCrudKey)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCrudKey);
            }
            final Crud _tmpCrudKey;
            // The converter may return null; KeyDb needs a Crud, so a null here aborts the whole
            // page with IllegalStateException.
            _tmpCrudKey = __converters.toCrud(_tmp_1);
            if (_tmpCrudKey == null) {
              throw new IllegalStateException("Expected NON-NULL 'ru.lanvidex.z5rbt.data.repository.db.entity.Crud', but it was NULL.");
            }
            final boolean _tmpSyncKey;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSyncKey);
            _tmpSyncKey = _tmp_2 != 0;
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
          // Unlike the flow methods, this statement runs once, so it is released right after that
          // single query.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<Boolean> get(final long deviceId) {
    // Runs the same SQL with the same bindings and watched tables as hasAnyUnsSyncForDevice, so
    // for a given id both flows emit the same values.
    final String _sql = "\n"
            + "        SELECT (\n"
            + "            (SELECT EXISTS(SELECT 1 FROM device_tb WHERE idDevice = ? AND syncDevice = 0)) \n"
            + "            OR\n"
            + "            (SELECT EXISTS(\n"
            + "                SELECT 1 FROM config_tb  c\n"
            + "                WHERE c.deviceId =? AND c.syncConfig = 0\n"
            + "            ))\n"
            + "            OR\n"
            + "            (SELECT EXISTS(\n"
            + "                SELECT 1 FROM key_tb k\n"
            + "                INNER JOIN dev_keys_tb dzc ON k.idKey = dzc.idKey\n"
            + "                WHERE dzc.idDevice = ? AND k.syncKey = 0\n"
            + "            ))\n"
            + "           \n"
            + "            \n"
            + "        ) AS hasAnyForDevice\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, deviceId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device_tb","config_tb","key_tb","dev_keys_tb"}, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0) != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String geDeviceNameByUUID(final String uuid) {
    // Returns null for an unknown uuid and also for a device whose name is NULL; only the first
    // matching row is read.
    final String _sql = "SELECT nameDevice FROM device_tb WHERE uidDevice = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uuid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceWithKeysDb> getAllDevicesWithRelations() {
    final String _sql = "SELECT * FROM device_tb";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reads inside one transaction, so the device rows and the key rows loaded by the helper come
    // from the same database state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfIdDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "idDevice");
        final int _cursorIndexOfUidDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "uidDevice");
        final int _cursorIndexOfNameDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "nameDevice");
        final int _cursorIndexOfModelDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "modelDevice");
        final int _cursorIndexOfSyncDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDevice");
        final int _cursorIndexOfAesDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "aesDevice");
        final LongSparseArray<ArrayList<KeyDb>> _collectionKeys = new LongSparseArray<ArrayList<KeyDb>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfIdDevice);
          if (!_collectionKeys.containsKey(_tmpKey)) {
            _collectionKeys.put(_tmpKey, new ArrayList<KeyDb>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipkeyTbAsruLanvidexZ5rbtDataRepositoryDbEntityKeyDb(_collectionKeys);
        final List<DeviceWithKeysDb> _result = new ArrayList<DeviceWithKeysDb>(_cursor.getCount());
        // The second pass reuses _collectionKeys, so each DeviceWithKeysDb gets the list the
        // helper filled for its id.
        while (_cursor.moveToNext()) {
          final DeviceWithKeysDb _item;
          final DeviceDb _tmpDevice;
          final long _tmpIdDevice;
          _tmpIdDevice = _cursor.getLong(_cursorIndexOfIdDevice);
          final String _tmpUidDevice;
          if (_cursor.isNull(_cursorIndexOfUidDevice)) {
            _tmpUidDevice = null;
          } else {
            _tmpUidDevice = _cursor.getString(_cursorIndexOfUidDevice);
          }
          final String _tmpNameDevice;
          if (_cursor.isNull(_cursorIndexOfNameDevice)) {
            _tmpNameDevice = null;
          } else {
            _tmpNameDevice = _cursor.getString(_cursorIndexOfNameDevice);
          }
          final String _tmpModelDevice;
          if (_cursor.isNull(_cursorIndexOfModelDevice)) {
            _tmpModelDevice = null;
          } else {
            _tmpModelDevice = _cursor.getString(_cursorIndexOfModelDevice);
          }
          final boolean _tmpSyncDevice;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSyncDevice);
          _tmpSyncDevice = _tmp != 0;
          final String _tmpAesDevice;
          if (_cursor.isNull(_cursorIndexOfAesDevice)) {
            _tmpAesDevice = null;
          } else {
            _tmpAesDevice = _cursor.getString(_cursorIndexOfAesDevice);
          }
          _tmpDevice = new DeviceDb(_tmpIdDevice,_tmpUidDevice,_tmpNameDevice,_tmpModelDevice,_tmpSyncDevice,_tmpAesDevice);
          final ArrayList<KeyDb> _tmpKeysCollection = _collectionKeys.get(_cursor.getLong(_cursorIndexOfIdDevice));
          _item = new DeviceWithKeysDb(_tmpDevice,_tmpKeysCollection);
          _result.add(_item);
        }
        // The transaction only reads; marking it successful lets endTransaction commit instead of
        // rolling back.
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

  /**
   * The list is empty because __converters is constructed inside this class rather than supplied
   * from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills each list in _map with the KeyDb rows linked to that map key through dev_keys_tb. The
   * keys are device ids, and each list must already exist, because rows are only added to lists
   * found in the map.
   */
  private void __fetchRelationshipkeyTbAsruLanvidexZ5rbtDataRepositoryDbEntityKeyDb(
      final LongSparseArray<ArrayList<KeyDb>> _map) {
    // An empty map means there are no devices to load keys for, so no query is run.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps bound parameters per statement, so a map larger than MAX_BIND_PARAMETER_CNT is
    // split by RelationUtil into smaller maps. Each smaller map comes back into this method and
    // takes the single-query path below.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipkeyTbAsruLanvidexZ5rbtDataRepositoryDbEntityKeyDb(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the ten key_tb columns plus the link's idDevice, which tells each result row which
    // device's list it belongs to.
    _stringBuilder.append("SELECT `key_tb`.`idKey` AS `idKey`,`key_tb`.`uidKey` AS `uidKey`,`key_tb`.`typeKey` AS `typeKey`,`key_tb`.`nameKey` AS `nameKey`,`key_tb`.`accessKey` AS `accessKey`,`key_tb`.`crudKey` AS `crudKey`,`key_tb`.`syncKey` AS `syncKey`,`key_tb`.`indexKey` AS `indexKey`,`key_tb`.`counterKey` AS `counterKey`,`key_tb`.`targetKey` AS `targetKey`,_junction.`idDevice` FROM `dev_keys_tb` AS _junction INNER JOIN `key_tb` ON (_junction.`idKey` = `key_tb`.`idKey`) WHERE _junction.`idDevice` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per device id; for three ids the query ends in IN (?,?,?) and _argCount
    // is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in the map's key order, one per placeholder, starting at index 1 to match the
    // placeholder order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.idDevice
      final int _itemKeyIndex = 10;
      // These positions are fixed by the SELECT list above: 0 to 9 are the key_tb columns in order
      // and 10 is the link's device id, so changing that list means changing these constants too.
      final int _cursorIndexOfIdKey = 0;
      final int _cursorIndexOfUidKey = 1;
      final int _cursorIndexOfTypeKey = 2;
      final int _cursorIndexOfNameKey = 3;
      final int _cursorIndexOfAccessKey = 4;
      final int _cursorIndexOfCrudKey = 5;
      final int _cursorIndexOfSyncKey = 6;
      final int _cursorIndexOfIndexKey = 7;
      final int _cursorIndexOfCounterKey = 8;
      final int _cursorIndexOfTargetKey = 9;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose device id has no list in this map is skipped.
        final ArrayList<KeyDb> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final KeyDb _item_1;
          final long _tmpIdKey;
          _tmpIdKey = _cursor.getLong(_cursorIndexOfIdKey);
          final String _tmpUidKey;
          if (_cursor.isNull(_cursorIndexOfUidKey)) {
            _tmpUidKey = null;
          } else {
            _tmpUidKey = _cursor.getString(_cursorIndexOfUidKey);
          }
          final int _tmpTypeKey;
          _tmpTypeKey = _cursor.getInt(_cursorIndexOfTypeKey);
          final String _tmpNameKey;
          if (_cursor.isNull(_cursorIndexOfNameKey)) {
            _tmpNameKey = null;
          } else {
            _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
          }
          final boolean _tmpAccessKey;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAccessKey);
          _tmpAccessKey = _tmp != 0;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCrudKey)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfCrudKey);
          }
          final Crud _tmpCrudKey;
          // Same rule as in getKeysByDevicePaged: a null Crud aborts the whole fetch with
          // IllegalStateException, not just this key.
          _tmpCrudKey = __converters.toCrud(_tmp_1);
          if (_tmpCrudKey == null) {
            throw new IllegalStateException("Expected NON-NULL 'ru.lanvidex.z5rbt.data.repository.db.entity.Crud', but it was NULL.");
          }
          final boolean _tmpSyncKey;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfSyncKey);
          _tmpSyncKey = _tmp_2 != 0;
          final int _tmpIndexKey;
          _tmpIndexKey = _cursor.getInt(_cursorIndexOfIndexKey);
          final int _tmpCounterKey;
          _tmpCounterKey = _cursor.getInt(_cursorIndexOfCounterKey);
          final int _tmpTargetKey;
          _tmpTargetKey = _cursor.getInt(_cursorIndexOfTargetKey);
          _item_1 = new KeyDb(_tmpIdKey,_tmpUidKey,_tmpTypeKey,_tmpNameKey,_tmpAccessKey,_tmpCrudKey,_tmpSyncKey,_tmpIndexKey,_tmpCounterKey,_tmpTargetKey);
          // A key linked to several devices is built once per link row, so each device's list
          // holds its own KeyDb object.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
