/*
 * Stores certificate rows in the SQLite table cert_tb through Room and reads them back, converting
 * each row to and from CertDb. Writes use either an insertion adapter or reusable prepared
 * statements. Each statement is acquired, bound, run inside a transaction and then released. Reads
 * bind a one-shot RoomSQLiteQuery, walk a Cursor, and return CertDb objects, strings, counts or a
 * flag. Rows are matched by cidCert or typeCert, and neither is checked for uniqueness here, so
 * single-row reads take whichever matching row SQLite returns first. Three methods wrap the
 * interface's default bodies in one transaction, and one returns a Flow that queries again
 * whenever cert_tb changes.
 */
package ru.lanvidex.z5rbt.data.repository.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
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

import ru.lanvidex.z5rbt.data.repository.db.entity.CertDb;

/**
 * Implements CertDao on one RoomDatabase. The constructor builds every write statement holder
 * once, and they are reused for the life of the instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CertDao_Impl implements CertDao {
  // Database that every query and statement runs on. It also supplies the begin, mark-successful
  // and end calls that bracket each write and the multi-row reads.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE used by insert and knows how to bind a CertDb to its fourteen
  // placeholders.
  private final EntityInsertionAdapter<CertDb> __insertionAdapterOfCertDb;

  // Cached UPDATE of counterCert. acquire() hands out the shared compiled statement and release()
  // must give it back, which updateCounterByCID does in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCounterByCID;

  // Cached DELETE by cidCert, acquired and released by deleteByCID.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCID;

  // Cached DELETE by typeCert, acquired and released by deleteCertificateConfig.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCertificateConfig;

  // Cached multi-column UPDATE by cidCert, acquired and released by updatePassageByCID.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePassageByCID;

  // Cached UPDATE of commentRoot and typeCert by cidCert, acquired and released by
  // updateNameByCID.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNameByCID;

  // Only creates the adapter and statement holders. Each holder gets its SQL text through
  // createQuery when it first needs a compiled statement, so no SQL is compiled at construction.
  public CertDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCertDb = new EntityInsertionAdapter<CertDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) sends NULL instead of an idCert of 0, so an entity with id 0 gets its key
        // from SQLite when idCert is the table's integer primary key. OR REPLACE means a row that
        // clashes on a key or unique column is deleted and replaced rather than making the insert
        // fail.
        return "INSERT OR REPLACE INTO `cert_tb` (`idCert`,`typeCert`,`cidCert`,`commentUser`,`commentRoot`,`counterCert`,`aliasKeyCert`,`wrappedKey`,`vectorWrapped`,`passageCertificate`,`intermediateCertificate`,`rootCertificate`,`notAfter`,`notBefore`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final CertDb entity) {
        // Placeholder indexes follow the column list in the query, from 1 for idCert to 14 for
        // notBefore. Changing the order on only one side would write values into the wrong
        // columns.
        stmt.bindLong(1, entity.getIdCert());
        // Columns 2 to 11 are bound with no null check, so the entity has to carry values for all
        // of them.
        stmt.bindString(2, entity.getTypeCert());
        stmt.bindString(3, entity.getCidCert());
        stmt.bindString(4, entity.getCommentUser());
        stmt.bindString(5, entity.getCommentRoot());
        stmt.bindLong(6, entity.getCounterCert());
        stmt.bindString(7, entity.getAliasKeyCert());
        stmt.bindBlob(8, entity.getWrappedKey());
        stmt.bindBlob(9, entity.getVectorWrapped());
        stmt.bindBlob(10, entity.getPassageCertificate());
        stmt.bindBlob(11, entity.getIntermediateCertificate());
        // Only rootCertificate, notAfter and notBefore are treated as optional. A null there is
        // stored as SQL NULL instead of being passed to bindBlob or bindString.
        if (entity.getRootCertificate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindBlob(12, entity.getRootCertificate());
        }
        if (entity.getNotAfter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getNotAfter());
        }
        if (entity.getNotBefore() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getNotBefore());
        }
      }
    };
    this.__preparedStmtOfUpdateCounterByCID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The newlines and spaces in the text only lay out the SQL. Placeholder 1 is the new
        // counter and placeholder 2 is the cid to match.
        final String _query = "\n        UPDATE cert_tb \n        SET  counterCert = ? \n        WHERE cidCert = ?\n    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row whose cidCert matches, not just the first.
        final String _query = "DELETE FROM cert_tb WHERE  cidCert = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCertificateConfig = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes all rows of the given typeCert at once.
        final String _query = "DELETE FROM cert_tb WHERE typeCert = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePassageByCID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rewrites the key material, certificate blobs, alias and type of every row with the given
        // cid. The eight placeholders run intermediate, passage, wrappedKey, vectorWrapped, alias,
        // root, typeCert, cid, matching the binding order in updatePassageByCID.
        final String _query = "\n        UPDATE cert_tb \n        SET  intermediateCertificate = ? , passageCertificate = ? , wrappedKey = ?, \n                vectorWrapped = ? ,aliasKeyCert = ?, rootCertificate =? ,typeCert=? \n        WHERE cidCert = ?\n    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNameByCID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes commentRoot and typeCert together for the matching rows. Placeholder 3 is the
        // cid.
        final String _query = "\n        UPDATE cert_tb \n        SET  commentRoot = ? , typeCert=? \n        WHERE cidCert = ?\n    ";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CertDb log) {
    // Room check that stops this blocking call from running inside a suspending Room transaction
    // on the current thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row just written. With OR REPLACE this is the id of the
      // new row, even when an older row was removed to make room.
      final long _result = __insertionAdapterOfCertDb.insertAndReturnId(log);
      // Marking success before endTransaction makes the insert commit. If the insert throws, this
      // line is skipped and endTransaction in the finally rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceCertificateConfig(final CertDb passage) {
    // Runs the interface's default body inside this transaction. Any DAO calls it makes on this
    // instance join the transaction, so they all commit together, or all roll back if the body
    // throws.
    __db.beginTransaction();
    try {
      // Passing this instance lets the default body call the other methods implemented in this
      // class, so their statements share the open transaction.
      CertDao.DefaultImpls.replaceCertificateConfig(CertDao_Impl.this, passage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePassage(final CertDb passage) {
    __db.beginTransaction();
    try {
      // Same transaction wrapping as replaceCertificateConfig, here around the default
      // updatePassage body.
      CertDao.DefaultImpls.updatePassage(CertDao_Impl.this, passage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveNameCertPassage(final String cid, final String name) {
    __db.beginTransaction();
    try {
      // Same transaction wrapping again, so the default body's steps for saving the name are
      // applied as one unit.
      CertDao.DefaultImpls.saveNameCertPassage(CertDao_Impl.this, cid, name);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateCounterByCID(final String cid, final int counterCert) {
    __db.assertNotSuspendingTransaction();
    // Binding follows the query: the counter goes to index 1 and the cid to index 2. The bound
    // values stay on the shared statement until it is released.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCounterByCID.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, counterCert);
    _argIndex = 2;
    _stmt.bindString(_argIndex, cid);
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows changed. Example: 0 when no row has this cid, 2 if two rows
        // share it.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Gives the statement back to its holder whether or not the update threw, so the next caller
      // can reuse it.
      __preparedStmtOfUpdateCounterByCID.release(_stmt);
    }
  }

  @Override
  public void deleteByCID(final String cid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCID.acquire();
    int _argIndex = 1;
    // Only argument; it is compared with cidCert for equality.
    _stmt.bindString(_argIndex, cid);
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is discarded, so deleting an unknown cid passes without
        // notice.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByCID.release(_stmt);
    }
  }

  @Override
  public void deleteCertificateConfig(final String typeCert) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCertificateConfig.acquire();
    int _argIndex = 1;
    // Every row whose typeCert equals this value is deleted in one statement.
    _stmt.bindString(_argIndex, typeCert);
    try {
      __db.beginTransaction();
      try {
        // Count discarded; a type with no rows simply changes nothing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteCertificateConfig.release(_stmt);
    }
  }

  @Override
  public void updatePassageByCID(final byte[] intermediateCertificate,
      final byte[] passageCertificate, final byte[] wrappedKey, final byte[] vectorWrapped,
      final String aliasKey, final byte[] rootCertificate, final String typeCert,
      final String cid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePassageByCID.acquire();
    int _argIndex = 1;
    // Intermediate, passage and wrapped-key blobs are bound without a null check, so callers must
    // supply all three.
    _stmt.bindBlob(_argIndex, intermediateCertificate);
    _argIndex = 2;
    _stmt.bindBlob(_argIndex, passageCertificate);
    _argIndex = 3;
    _stmt.bindBlob(_argIndex, wrappedKey);
    _argIndex = 4;
    // vectorWrapped, aliasKey and rootCertificate may be null. A null is written as SQL NULL,
    // which clears that column in the matched rows instead of keeping its old value.
    if (vectorWrapped == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, vectorWrapped);
    }
    _argIndex = 5;
    if (aliasKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aliasKey);
    }
    _argIndex = 6;
    if (rootCertificate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, rootCertificate);
    }
    _argIndex = 7;
    // The type is overwritten along with the blobs, so a row can move to another typeCert through
    // this update.
    _stmt.bindString(_argIndex, typeCert);
    _argIndex = 8;
    _stmt.bindString(_argIndex, cid);
    try {
      __db.beginTransaction();
      try {
        // Count discarded; an unknown cid leaves the table unchanged and nothing is reported.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePassageByCID.release(_stmt);
    }
  }

  @Override
  public void updateNameByCID(final String nameCertPassage, final String typeCert,
      final String cid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNameByCID.acquire();
    int _argIndex = 1;
    // nameCertPassage is written into commentRoot, the column that getCertNameByCertId reads back.
    _stmt.bindString(_argIndex, nameCertPassage);
    _argIndex = 2;
    _stmt.bindString(_argIndex, typeCert);
    _argIndex = 3;
    _stmt.bindString(_argIndex, cid);
    try {
      __db.beginTransaction();
      try {
        // As with the other updates, the result is committed only if executeUpdateDelete returns
        // without throwing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateNameByCID.release(_stmt);
    }
  }

  @Override
  public int getCounterByCID(final String cid) {
    final String _sql = "SELECT counterCert FROM cert_tb WHERE cidCert = ?";
    // Takes a pooled query object sized for one argument. It is returned to the pool in the
    // finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, cid);
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copy, and null means the query runs without a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Reads only the first row. With no match the result is 0, which looks the same as a stored
      // counter of 0; isExistPassage can tell the two cases apart.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CertDb getCertificateConfig(final String typeCert) {
    // LIMIT 1 keeps a single row of the type. With no ORDER BY, which row that is when several
    // share the type is not fixed.
    final String _sql = "SELECT * FROM cert_tb WHERE typeCert = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, typeCert);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is found by name, and each lookup throws if the column is missing. A result
      // without any of these fourteen columns therefore fails here before any row is read.
      final int _cursorIndexOfIdCert = CursorUtil.getColumnIndexOrThrow(_cursor, "idCert");
      final int _cursorIndexOfTypeCert = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCert");
      final int _cursorIndexOfCidCert = CursorUtil.getColumnIndexOrThrow(_cursor, "cidCert");
      final int _cursorIndexOfCommentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commentUser");
      final int _cursorIndexOfCommentRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "commentRoot");
      final int _cursorIndexOfCounterCert = CursorUtil.getColumnIndexOrThrow(_cursor, "counterCert");
      final int _cursorIndexOfAliasKeyCert = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasKeyCert");
      final int _cursorIndexOfWrappedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "wrappedKey");
      final int _cursorIndexOfVectorWrapped = CursorUtil.getColumnIndexOrThrow(_cursor, "vectorWrapped");
      final int _cursorIndexOfPassageCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "passageCertificate");
      final int _cursorIndexOfIntermediateCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "intermediateCertificate");
      final int _cursorIndexOfRootCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "rootCertificate");
      final int _cursorIndexOfNotAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "notAfter");
      final int _cursorIndexOfNotBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notBefore");
      final CertDb _result;
      // With no row of the requested type, the method returns null instead of a CertDb.
      if (_cursor.moveToFirst()) {
        final long _tmpIdCert;
        // idCert, the text columns, counterCert and the first four blobs are read with no null
        // check. Only root, notAfter and notBefore are checked, mirroring how insert binds them.
        _tmpIdCert = _cursor.getLong(_cursorIndexOfIdCert);
        final String _tmpTypeCert;
        _tmpTypeCert = _cursor.getString(_cursorIndexOfTypeCert);
        final String _tmpCidCert;
        _tmpCidCert = _cursor.getString(_cursorIndexOfCidCert);
        final String _tmpCommentUser;
        _tmpCommentUser = _cursor.getString(_cursorIndexOfCommentUser);
        final String _tmpCommentRoot;
        _tmpCommentRoot = _cursor.getString(_cursorIndexOfCommentRoot);
        final int _tmpCounterCert;
        _tmpCounterCert = _cursor.getInt(_cursorIndexOfCounterCert);
        final String _tmpAliasKeyCert;
        _tmpAliasKeyCert = _cursor.getString(_cursorIndexOfAliasKeyCert);
        final byte[] _tmpWrappedKey;
        _tmpWrappedKey = _cursor.getBlob(_cursorIndexOfWrappedKey);
        final byte[] _tmpVectorWrapped;
        _tmpVectorWrapped = _cursor.getBlob(_cursorIndexOfVectorWrapped);
        final byte[] _tmpPassageCertificate;
        _tmpPassageCertificate = _cursor.getBlob(_cursorIndexOfPassageCertificate);
        final byte[] _tmpIntermediateCertificate;
        _tmpIntermediateCertificate = _cursor.getBlob(_cursorIndexOfIntermediateCertificate);
        final byte[] _tmpRootCertificate;
        if (_cursor.isNull(_cursorIndexOfRootCertificate)) {
          _tmpRootCertificate = null;
        } else {
          _tmpRootCertificate = _cursor.getBlob(_cursorIndexOfRootCertificate);
        }
        final String _tmpNotAfter;
        if (_cursor.isNull(_cursorIndexOfNotAfter)) {
          _tmpNotAfter = null;
        } else {
          _tmpNotAfter = _cursor.getString(_cursorIndexOfNotAfter);
        }
        final String _tmpNotBefore;
        if (_cursor.isNull(_cursorIndexOfNotBefore)) {
          _tmpNotBefore = null;
        } else {
          _tmpNotBefore = _cursor.getString(_cursorIndexOfNotBefore);
        }
        // Arguments must follow the CertDb constructor order exactly. Several neighbours share a
        // type, so swapping two would still compile but would mix up fields.
        _result = new CertDb(_tmpIdCert,_tmpTypeCert,_tmpCidCert,_tmpCommentUser,_tmpCommentRoot,_tmpCounterCert,_tmpAliasKeyCert,_tmpWrappedKey,_tmpVectorWrapped,_tmpPassageCertificate,_tmpIntermediateCertificate,_tmpRootCertificate,_tmpNotAfter,_tmpNotBefore);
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
  public String getAliasByCID(final String cid) {
    // Reads only aliasKeyCert, so no other column is loaded for this lookup.
    final String _sql = "SELECT aliasKeyCert FROM cert_tb WHERE cidCert = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, cid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Null is returned both when no row matches and when the row's alias is NULL. The result
        // alone does not distinguish the two.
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
  public List<String> getAliasesByType(final String typeCert) {
    // Unlike getAliasByCID, this collects the alias of every matching row, not just the first.
    final String _sql = "SELECT aliasKeyCert FROM cert_tb WHERE typeCert = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, typeCert);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is pre-sized from the row count. An unknown type yields an empty list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // NULL aliases are kept as null entries, so the list size always equals the number of
        // matching rows.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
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
  public Flow<List<CertDb>> getAllPassagesFlow() {
    final String _sql = "SELECT * FROM cert_tb";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // true runs the Callable inside a transaction. Listing cert_tb makes Room run the query again
    // and emit a new list each time a write invalidates that table.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"cert_tb"}, new Callable<List<CertDb>>() {
      @Override
      @NonNull
      public List<CertDb> call() throws Exception {
        // The same statement is executed again on every emission, so unlike the one-shot reads it
        // is not released after the cursor closes.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfIdCert = CursorUtil.getColumnIndexOrThrow(_cursor, "idCert");
            final int _cursorIndexOfTypeCert = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCert");
            final int _cursorIndexOfCidCert = CursorUtil.getColumnIndexOrThrow(_cursor, "cidCert");
            final int _cursorIndexOfCommentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commentUser");
            final int _cursorIndexOfCommentRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "commentRoot");
            final int _cursorIndexOfCounterCert = CursorUtil.getColumnIndexOrThrow(_cursor, "counterCert");
            final int _cursorIndexOfAliasKeyCert = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasKeyCert");
            final int _cursorIndexOfWrappedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "wrappedKey");
            final int _cursorIndexOfVectorWrapped = CursorUtil.getColumnIndexOrThrow(_cursor, "vectorWrapped");
            final int _cursorIndexOfPassageCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "passageCertificate");
            final int _cursorIndexOfIntermediateCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "intermediateCertificate");
            final int _cursorIndexOfRootCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "rootCertificate");
            final int _cursorIndexOfNotAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "notAfter");
            final int _cursorIndexOfNotBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notBefore");
            // Capacity comes from the cursor's row count, so an empty table emits an empty list.
            final List<CertDb> _result = new ArrayList<CertDb>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final CertDb _item;
              final long _tmpIdCert;
              _tmpIdCert = _cursor.getLong(_cursorIndexOfIdCert);
              final String _tmpTypeCert;
              _tmpTypeCert = _cursor.getString(_cursorIndexOfTypeCert);
              final String _tmpCidCert;
              _tmpCidCert = _cursor.getString(_cursorIndexOfCidCert);
              final String _tmpCommentUser;
              _tmpCommentUser = _cursor.getString(_cursorIndexOfCommentUser);
              final String _tmpCommentRoot;
              _tmpCommentRoot = _cursor.getString(_cursorIndexOfCommentRoot);
              final int _tmpCounterCert;
              _tmpCounterCert = _cursor.getInt(_cursorIndexOfCounterCert);
              final String _tmpAliasKeyCert;
              _tmpAliasKeyCert = _cursor.getString(_cursorIndexOfAliasKeyCert);
              final byte[] _tmpWrappedKey;
              _tmpWrappedKey = _cursor.getBlob(_cursorIndexOfWrappedKey);
              final byte[] _tmpVectorWrapped;
              _tmpVectorWrapped = _cursor.getBlob(_cursorIndexOfVectorWrapped);
              final byte[] _tmpPassageCertificate;
              _tmpPassageCertificate = _cursor.getBlob(_cursorIndexOfPassageCertificate);
              final byte[] _tmpIntermediateCertificate;
              _tmpIntermediateCertificate = _cursor.getBlob(_cursorIndexOfIntermediateCertificate);
              final byte[] _tmpRootCertificate;
              if (_cursor.isNull(_cursorIndexOfRootCertificate)) {
                _tmpRootCertificate = null;
              } else {
                _tmpRootCertificate = _cursor.getBlob(_cursorIndexOfRootCertificate);
              }
              final String _tmpNotAfter;
              if (_cursor.isNull(_cursorIndexOfNotAfter)) {
                _tmpNotAfter = null;
              } else {
                _tmpNotAfter = _cursor.getString(_cursorIndexOfNotAfter);
              }
              final String _tmpNotBefore;
              if (_cursor.isNull(_cursorIndexOfNotBefore)) {
                _tmpNotBefore = null;
              } else {
                _tmpNotBefore = _cursor.getString(_cursorIndexOfNotBefore);
              }
              _item = new CertDb(_tmpIdCert,_tmpTypeCert,_tmpCidCert,_tmpCommentUser,_tmpCommentRoot,_tmpCounterCert,_tmpAliasKeyCert,_tmpWrappedKey,_tmpVectorWrapped,_tmpPassageCertificate,_tmpIntermediateCertificate,_tmpRootCertificate,_tmpNotAfter,_tmpNotBefore);
              _result.add(_item);
            }
            // Marks the read-only transaction successful so endTransaction finishes it normally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the Callable is garbage collected, because the
        // flow may need it for every later emission.
        _statement.release();
      }
    });
  }

  @Override
  public boolean isExistPassage(final String cid) {
    // EXISTS yields a single row holding 1 or 0. A cid with three rows still gives 1.
    final String _sql = "SELECT EXISTS(SELECT * FROM cert_tb WHERE cidCert = ? )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, cid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // Any non-zero value maps to true. The else branch guards against an empty cursor, which
        // this EXISTS query does not produce.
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
  public CertDb getPassageByCID(final String cid) {
    // There is no LIMIT, so all matching rows are fetched but only the first becomes the result.
    // When none match, the method returns null.
    final String _sql = "SELECT * FROM cert_tb WHERE cidCert = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, cid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdCert = CursorUtil.getColumnIndexOrThrow(_cursor, "idCert");
      final int _cursorIndexOfTypeCert = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCert");
      final int _cursorIndexOfCidCert = CursorUtil.getColumnIndexOrThrow(_cursor, "cidCert");
      final int _cursorIndexOfCommentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commentUser");
      final int _cursorIndexOfCommentRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "commentRoot");
      final int _cursorIndexOfCounterCert = CursorUtil.getColumnIndexOrThrow(_cursor, "counterCert");
      final int _cursorIndexOfAliasKeyCert = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasKeyCert");
      final int _cursorIndexOfWrappedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "wrappedKey");
      final int _cursorIndexOfVectorWrapped = CursorUtil.getColumnIndexOrThrow(_cursor, "vectorWrapped");
      final int _cursorIndexOfPassageCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "passageCertificate");
      final int _cursorIndexOfIntermediateCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "intermediateCertificate");
      final int _cursorIndexOfRootCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "rootCertificate");
      final int _cursorIndexOfNotAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "notAfter");
      final int _cursorIndexOfNotBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notBefore");
      final CertDb _result;
      // Only the first row is mapped; any further rows for the same cid are ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpIdCert;
        _tmpIdCert = _cursor.getLong(_cursorIndexOfIdCert);
        final String _tmpTypeCert;
        _tmpTypeCert = _cursor.getString(_cursorIndexOfTypeCert);
        final String _tmpCidCert;
        _tmpCidCert = _cursor.getString(_cursorIndexOfCidCert);
        final String _tmpCommentUser;
        _tmpCommentUser = _cursor.getString(_cursorIndexOfCommentUser);
        final String _tmpCommentRoot;
        _tmpCommentRoot = _cursor.getString(_cursorIndexOfCommentRoot);
        final int _tmpCounterCert;
        _tmpCounterCert = _cursor.getInt(_cursorIndexOfCounterCert);
        final String _tmpAliasKeyCert;
        _tmpAliasKeyCert = _cursor.getString(_cursorIndexOfAliasKeyCert);
        final byte[] _tmpWrappedKey;
        _tmpWrappedKey = _cursor.getBlob(_cursorIndexOfWrappedKey);
        final byte[] _tmpVectorWrapped;
        _tmpVectorWrapped = _cursor.getBlob(_cursorIndexOfVectorWrapped);
        final byte[] _tmpPassageCertificate;
        _tmpPassageCertificate = _cursor.getBlob(_cursorIndexOfPassageCertificate);
        final byte[] _tmpIntermediateCertificate;
        _tmpIntermediateCertificate = _cursor.getBlob(_cursorIndexOfIntermediateCertificate);
        final byte[] _tmpRootCertificate;
        if (_cursor.isNull(_cursorIndexOfRootCertificate)) {
          _tmpRootCertificate = null;
        } else {
          _tmpRootCertificate = _cursor.getBlob(_cursorIndexOfRootCertificate);
        }
        final String _tmpNotAfter;
        if (_cursor.isNull(_cursorIndexOfNotAfter)) {
          _tmpNotAfter = null;
        } else {
          _tmpNotAfter = _cursor.getString(_cursorIndexOfNotAfter);
        }
        final String _tmpNotBefore;
        if (_cursor.isNull(_cursorIndexOfNotBefore)) {
          _tmpNotBefore = null;
        } else {
          _tmpNotBefore = _cursor.getString(_cursorIndexOfNotBefore);
        }
        _result = new CertDb(_tmpIdCert,_tmpTypeCert,_tmpCidCert,_tmpCommentUser,_tmpCommentRoot,_tmpCounterCert,_tmpAliasKeyCert,_tmpWrappedKey,_tmpVectorWrapped,_tmpPassageCertificate,_tmpIntermediateCertificate,_tmpRootCertificate,_tmpNotAfter,_tmpNotBefore);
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
  public List<CertDb> getAllPassage() {
    final String _sql = "SELECT * FROM cert_tb";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike getAllPassagesFlow, this blocks the calling thread and builds the list once.
    __db.assertNotSuspendingTransaction();
    // The whole read runs inside one transaction, so every row comes from the same state of the
    // table even if the cursor is filled in several steps.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfIdCert = CursorUtil.getColumnIndexOrThrow(_cursor, "idCert");
        final int _cursorIndexOfTypeCert = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCert");
        final int _cursorIndexOfCidCert = CursorUtil.getColumnIndexOrThrow(_cursor, "cidCert");
        final int _cursorIndexOfCommentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "commentUser");
        final int _cursorIndexOfCommentRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "commentRoot");
        final int _cursorIndexOfCounterCert = CursorUtil.getColumnIndexOrThrow(_cursor, "counterCert");
        final int _cursorIndexOfAliasKeyCert = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasKeyCert");
        final int _cursorIndexOfWrappedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "wrappedKey");
        final int _cursorIndexOfVectorWrapped = CursorUtil.getColumnIndexOrThrow(_cursor, "vectorWrapped");
        final int _cursorIndexOfPassageCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "passageCertificate");
        final int _cursorIndexOfIntermediateCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "intermediateCertificate");
        final int _cursorIndexOfRootCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "rootCertificate");
        final int _cursorIndexOfNotAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "notAfter");
        final int _cursorIndexOfNotBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notBefore");
        // Empty table gives an empty list. Each row becomes one CertDb in cursor order.
        final List<CertDb> _result = new ArrayList<CertDb>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CertDb _item;
          final long _tmpIdCert;
          _tmpIdCert = _cursor.getLong(_cursorIndexOfIdCert);
          final String _tmpTypeCert;
          _tmpTypeCert = _cursor.getString(_cursorIndexOfTypeCert);
          final String _tmpCidCert;
          _tmpCidCert = _cursor.getString(_cursorIndexOfCidCert);
          final String _tmpCommentUser;
          _tmpCommentUser = _cursor.getString(_cursorIndexOfCommentUser);
          final String _tmpCommentRoot;
          _tmpCommentRoot = _cursor.getString(_cursorIndexOfCommentRoot);
          final int _tmpCounterCert;
          _tmpCounterCert = _cursor.getInt(_cursorIndexOfCounterCert);
          final String _tmpAliasKeyCert;
          _tmpAliasKeyCert = _cursor.getString(_cursorIndexOfAliasKeyCert);
          final byte[] _tmpWrappedKey;
          _tmpWrappedKey = _cursor.getBlob(_cursorIndexOfWrappedKey);
          final byte[] _tmpVectorWrapped;
          _tmpVectorWrapped = _cursor.getBlob(_cursorIndexOfVectorWrapped);
          final byte[] _tmpPassageCertificate;
          _tmpPassageCertificate = _cursor.getBlob(_cursorIndexOfPassageCertificate);
          final byte[] _tmpIntermediateCertificate;
          _tmpIntermediateCertificate = _cursor.getBlob(_cursorIndexOfIntermediateCertificate);
          final byte[] _tmpRootCertificate;
          if (_cursor.isNull(_cursorIndexOfRootCertificate)) {
            _tmpRootCertificate = null;
          } else {
            _tmpRootCertificate = _cursor.getBlob(_cursorIndexOfRootCertificate);
          }
          final String _tmpNotAfter;
          if (_cursor.isNull(_cursorIndexOfNotAfter)) {
            _tmpNotAfter = null;
          } else {
            _tmpNotAfter = _cursor.getString(_cursorIndexOfNotAfter);
          }
          final String _tmpNotBefore;
          if (_cursor.isNull(_cursorIndexOfNotBefore)) {
            _tmpNotBefore = null;
          } else {
            _tmpNotBefore = _cursor.getString(_cursorIndexOfNotBefore);
          }
          _item = new CertDb(_tmpIdCert,_tmpTypeCert,_tmpCidCert,_tmpCommentUser,_tmpCommentRoot,_tmpCounterCert,_tmpAliasKeyCert,_tmpWrappedKey,_tmpVectorWrapped,_tmpPassageCertificate,_tmpIntermediateCertificate,_tmpRootCertificate,_tmpNotAfter,_tmpNotBefore);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The query object is released in the inner finally, and the transaction ends in the outer
        // one. Both run on success and on error.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getCertNameByCertId(final String cid) {
    // Reads commentRoot, which updateNameByCID writes. The name of the cid argument differs from
    // the method name, but the match is on cidCert.
    final String _sql = "SELECT commentRoot FROM cert_tb WHERE cidCert = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, cid);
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
        // Null results both for a missing row and for a NULL commentRoot.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps directly to a long, int, String or
    // byte array.
    return Collections.emptyList();
  }
}
