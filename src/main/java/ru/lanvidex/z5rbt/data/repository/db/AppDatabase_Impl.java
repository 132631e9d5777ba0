/*
 * Implements the app's SQLite database on top of the Room library: it creates, checks and clears
 * six tables (devices, per-device config, keys, device–key links, log entries and certificates)
 * and hands out one shared data-access object per table group. When the database is opened,
 * createOpenHelper's callback first builds the tables on a fresh file or compares each existing
 * table with the expected layout, and then enables foreign keys and starts change tracking. The
 * DAO getters create their objects lazily on first call and reuse them afterwards, all passing
 * this database so every DAO shares one connection and one change tracker.
 */
package ru.lanvidex.z5rbt.data.repository.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.lanvidex.z5rbt.data.repository.db.dao.CertDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.CertDao_Impl;
import ru.lanvidex.z5rbt.data.repository.db.dao.ConfigDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.ConfigDao_Impl;
import ru.lanvidex.z5rbt.data.repository.db.dao.DeviceDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.DeviceDao_Impl;
import ru.lanvidex.z5rbt.data.repository.db.dao.KeyDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.KeyDao_Impl;
import ru.lanvidex.z5rbt.data.repository.db.dao.LogDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.LogDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is filled at most once by its getter below; volatile makes a
  // DAO built under the lock fully visible to threads that then read it without locking.
  private volatile LogDao _logDao;

  private volatile CertDao _certDao;

  private volatile DeviceDao _deviceDao;

  private volatile KeyDao _keyDao;

  private volatile ConfigDao _configDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The Delegate is built with schema version 3, and RoomOpenHelper drives the create, migrate,
    // validate and open steps through the methods of this anonymous delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only for a new, empty file. uidDevice uses COLLATE NOCASE, so together with the
        // unique index below two devices whose uids differ only in letter case count as
        // duplicates.
        db.execSQL("CREATE TABLE IF NOT EXISTS `device_tb` (`idDevice` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uidDevice` TEXT NOT NULL COLLATE NOCASE, `nameDevice` TEXT NOT NULL, `modelDevice` TEXT NOT NULL, `syncDevice` INTEGER NOT NULL, `aesDevice` TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_device_tb_uidDevice` ON `device_tb` (`uidDevice`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `config_tb` (`idConfig` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` INTEGER NOT NULL, `modeReaderConfig` INTEGER, `modeLockConfig` INTEGER, `modeWorkConfig` INTEGER, `openTimeConfig` INTEGER, `bleReadConfig` INTEGER NOT NULL, `soundConfig` INTEGER NOT NULL, `lockForceConfig` INTEGER NOT NULL, `syncConfig` INTEGER NOT NULL, FOREIGN KEY(`deviceId`) REFERENCES `device_tb`(`idDevice`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The unique index on deviceId allows at most one config row per device; a second insert
        // for the same deviceId fails unless the DAO resolves the conflict.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_config_tb_deviceId` ON `config_tb` (`deviceId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `key_tb` (`idKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uidKey` TEXT NOT NULL, `typeKey` INTEGER NOT NULL, `nameKey` TEXT NOT NULL, `accessKey` INTEGER NOT NULL, `crudKey` TEXT NOT NULL, `syncKey` INTEGER NOT NULL, `indexKey` INTEGER NOT NULL, `counterKey` INTEGER NOT NULL, `targetKey` INTEGER NOT NULL)");
        // Unlike the uid index on device_tb, this index is not unique, so several key rows may
        // share one uidKey.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_key_tb_uidKey` ON `key_tb` (`uidKey`)");
        // Link table: the composite primary key allows one row per device–key pair, and deleting
        // either the device or the key cascades to its link rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dev_keys_tb` (`idDevice` INTEGER NOT NULL, `idKey` INTEGER NOT NULL, PRIMARY KEY(`idDevice`, `idKey`), FOREIGN KEY(`idDevice`) REFERENCES `device_tb`(`idDevice`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`idKey`) REFERENCES `key_tb`(`idKey`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dev_keys_tb_idDevice` ON `dev_keys_tb` (`idDevice`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dev_keys_tb_idKey` ON `dev_keys_tb` (`idKey`)");
        // time is the only nullable column here, and it is indexed so that queries filtering or
        // ordering by time can use the index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `log_tb` (`logId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` TEXT NOT NULL, `time` INTEGER, `place` TEXT NOT NULL, `message` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_log_tb_time` ON `log_tb` (`time`)");
        // rootCertificate, notAfter and notBefore may be null; all the other certificate columns
        // must be present on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cert_tb` (`idCert` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `typeCert` TEXT NOT NULL, `cidCert` TEXT NOT NULL, `commentUser` TEXT NOT NULL, `commentRoot` TEXT NOT NULL, `counterCert` INTEGER NOT NULL, `aliasKeyCert` TEXT NOT NULL, `wrappedKey` BLOB NOT NULL, `vectorWrapped` BLOB NOT NULL, `passageCertificate` BLOB NOT NULL, `intermediateCertificate` BLOB NOT NULL, `rootCertificate` BLOB, `notAfter` TEXT, `notBefore` TEXT)");
        // cidCert is unique, so storing a second certificate with the same cidCert collides with
        // the existing row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_cert_tb_cidCert` ON `cert_tb` (`cidCert`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps the master table at a single row, and INSERT OR REPLACE overwrites it
        // on repeat; the stored text equals the first string passed to RoomOpenHelper after this
        // delegate, which the helper compares with it when opening an existing file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ee8996c27a5c6ea4c439e07418c94e9')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs when RoomOpenHelper falls back to a destructive rebuild; after the drops it calls
        // createAllTables again.
        db.execSQL("DROP TABLE IF EXISTS `device_tb`");
        db.execSQL("DROP TABLE IF EXISTS `config_tb`");
        db.execSQL("DROP TABLE IF EXISTS `key_tb`");
        db.execSQL("DROP TABLE IF EXISTS `dev_keys_tb`");
        db.execSQL("DROP TABLE IF EXISTS `log_tb`");
        db.execSQL("DROP TABLE IF EXISTS `cert_tb`");
        // Registered callbacks hear about the destructive rebuild only after every table is gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // The tables are already in place when this runs, so callbacks can insert seed rows here.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set first, because the tracker setup and the callbacks below reach the
        // database through this instance.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker, so that observers of DAO queries are notified when rows
        // change.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks run last, after foreign keys and tracking are active.
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before the migration steps change tables; none of
        // the tables in this schema is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column gives name, SQL type, not-null flag, position in the primary key (0 means
        // not part of it) and default value; for example idDevice is non-null and position 1,
        // while aesDevice is nullable because its CREATE statement has no NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDeviceTb = new HashMap<String, TableInfo.Column>(6);
        _columnsDeviceTb.put("idDevice", new TableInfo.Column("idDevice", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceTb.put("uidDevice", new TableInfo.Column("uidDevice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceTb.put("nameDevice", new TableInfo.Column("nameDevice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceTb.put("modelDevice", new TableInfo.Column("modelDevice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceTb.put("syncDevice", new TableInfo.Column("syncDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceTb.put("aesDevice", new TableInfo.Column("aesDevice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceTb = new HashSet<TableInfo.Index>(1);
        _indicesDeviceTb.add(new TableInfo.Index("index_device_tb_uidDevice", true, Arrays.asList("uidDevice"), Arrays.asList("ASC")));
        // The expected layout is compared with the one read back from the file; the first table
        // that differs ends validation, so later tables are not checked, and the message shows the
        // expected and the found layouts.
        final TableInfo _infoDeviceTb = new TableInfo("device_tb", _columnsDeviceTb, _foreignKeysDeviceTb, _indicesDeviceTb);
        final TableInfo _existingDeviceTb = TableInfo.read(db, "device_tb");
        if (!_infoDeviceTb.equals(_existingDeviceTb)) {
          return new RoomOpenHelper.ValidationResult(false, "device_tb(ru.lanvidex.z5rbt.data.repository.db.entity.DeviceDb).\n"
                  + " Expected:\n" + _infoDeviceTb + "\n"
                  + " Found:\n" + _existingDeviceTb);
        }
        final HashMap<String, TableInfo.Column> _columnsConfigTb = new HashMap<String, TableInfo.Column>(10);
        _columnsConfigTb.put("idConfig", new TableInfo.Column("idConfig", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTb.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTb.put("modeReaderConfig", new TableInfo.Column("modeReaderConfig", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTb.put("modeLockConfig", new TableInfo.Column("modeLockConfig", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTb.put("modeWorkConfig", new TableInfo.Column("modeWorkConfig", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTb.put("openTimeConfig", new TableInfo.Column("openTimeConfig", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTb.put("bleReadConfig", new TableInfo.Column("bleReadConfig", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTb.put("soundConfig", new TableInfo.Column("soundConfig", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTb.put("lockForceConfig", new TableInfo.Column("lockForceConfig", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTb.put("syncConfig", new TableInfo.Column("syncConfig", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigTb = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns, which must agree with the FOREIGN
        // KEY clause in createAllTables.
        _foreignKeysConfigTb.add(new TableInfo.ForeignKey("device_tb", "CASCADE", "NO ACTION", Arrays.asList("deviceId"), Arrays.asList("idDevice")));
        final HashSet<TableInfo.Index> _indicesConfigTb = new HashSet<TableInfo.Index>(1);
        // The true flag marks the index as unique; it must match the CREATE UNIQUE INDEX on
        // deviceId or validation fails.
        _indicesConfigTb.add(new TableInfo.Index("index_config_tb_deviceId", true, Arrays.asList("deviceId"), Arrays.asList("ASC")));
        final TableInfo _infoConfigTb = new TableInfo("config_tb", _columnsConfigTb, _foreignKeysConfigTb, _indicesConfigTb);
        final TableInfo _existingConfigTb = TableInfo.read(db, "config_tb");
        if (!_infoConfigTb.equals(_existingConfigTb)) {
          return new RoomOpenHelper.ValidationResult(false, "config_tb(ru.lanvidex.z5rbt.data.repository.db.entity.ConfigDb).\n"
                  + " Expected:\n" + _infoConfigTb + "\n"
                  + " Found:\n" + _existingConfigTb);
        }
        final HashMap<String, TableInfo.Column> _columnsKeyTb = new HashMap<String, TableInfo.Column>(10);
        _columnsKeyTb.put("idKey", new TableInfo.Column("idKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyTb.put("uidKey", new TableInfo.Column("uidKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyTb.put("typeKey", new TableInfo.Column("typeKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyTb.put("nameKey", new TableInfo.Column("nameKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyTb.put("accessKey", new TableInfo.Column("accessKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyTb.put("crudKey", new TableInfo.Column("crudKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyTb.put("syncKey", new TableInfo.Column("syncKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyTb.put("indexKey", new TableInfo.Column("indexKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyTb.put("counterKey", new TableInfo.Column("counterKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyTb.put("targetKey", new TableInfo.Column("targetKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeyTb = new HashSet<TableInfo.Index>(1);
        // The false flag matches the plain CREATE INDEX on uidKey; marking it unique here would
        // make every open fail validation.
        _indicesKeyTb.add(new TableInfo.Index("index_key_tb_uidKey", false, Arrays.asList("uidKey"), Arrays.asList("ASC")));
        final TableInfo _infoKeyTb = new TableInfo("key_tb", _columnsKeyTb, _foreignKeysKeyTb, _indicesKeyTb);
        final TableInfo _existingKeyTb = TableInfo.read(db, "key_tb");
        if (!_infoKeyTb.equals(_existingKeyTb)) {
          return new RoomOpenHelper.ValidationResult(false, "key_tb(ru.lanvidex.z5rbt.data.repository.db.entity.KeyDb).\n"
                  + " Expected:\n" + _infoKeyTb + "\n"
                  + " Found:\n" + _existingKeyTb);
        }
        final HashMap<String, TableInfo.Column> _columnsDevKeysTb = new HashMap<String, TableInfo.Column>(2);
        // Primary-key positions 1 and 2 follow the order in PRIMARY KEY(idDevice, idKey); swapping
        // them would no longer match the table.
        _columnsDevKeysTb.put("idDevice", new TableInfo.Column("idDevice", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevKeysTb.put("idKey", new TableInfo.Column("idKey", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevKeysTb = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysDevKeysTb.add(new TableInfo.ForeignKey("device_tb", "CASCADE", "NO ACTION", Arrays.asList("idDevice"), Arrays.asList("idDevice")));
        _foreignKeysDevKeysTb.add(new TableInfo.ForeignKey("key_tb", "CASCADE", "NO ACTION", Arrays.asList("idKey"), Arrays.asList("idKey")));
        final HashSet<TableInfo.Index> _indicesDevKeysTb = new HashSet<TableInfo.Index>(2);
        _indicesDevKeysTb.add(new TableInfo.Index("index_dev_keys_tb_idDevice", false, Arrays.asList("idDevice"), Arrays.asList("ASC")));
        _indicesDevKeysTb.add(new TableInfo.Index("index_dev_keys_tb_idKey", false, Arrays.asList("idKey"), Arrays.asList("ASC")));
        final TableInfo _infoDevKeysTb = new TableInfo("dev_keys_tb", _columnsDevKeysTb, _foreignKeysDevKeysTb, _indicesDevKeysTb);
        final TableInfo _existingDevKeysTb = TableInfo.read(db, "dev_keys_tb");
        if (!_infoDevKeysTb.equals(_existingDevKeysTb)) {
          return new RoomOpenHelper.ValidationResult(false, "dev_keys_tb(ru.lanvidex.z5rbt.data.repository.db.entity.DeviceKeysCrossRef).\n"
                  + " Expected:\n" + _infoDevKeysTb + "\n"
                  + " Found:\n" + _existingDevKeysTb);
        }
        final HashMap<String, TableInfo.Column> _columnsLogTb = new HashMap<String, TableInfo.Column>(5);
        _columnsLogTb.put("logId", new TableInfo.Column("logId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogTb.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Not-null is false for time, matching the column's declaration without NOT NULL.
        _columnsLogTb.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogTb.put("place", new TableInfo.Column("place", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogTb.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogTb = new HashSet<TableInfo.Index>(1);
        _indicesLogTb.add(new TableInfo.Index("index_log_tb_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
        final TableInfo _infoLogTb = new TableInfo("log_tb", _columnsLogTb, _foreignKeysLogTb, _indicesLogTb);
        final TableInfo _existingLogTb = TableInfo.read(db, "log_tb");
        if (!_infoLogTb.equals(_existingLogTb)) {
          return new RoomOpenHelper.ValidationResult(false, "log_tb(ru.lanvidex.z5rbt.data.repository.db.entity.LogDb).\n"
                  + " Expected:\n" + _infoLogTb + "\n"
                  + " Found:\n" + _existingLogTb);
        }
        final HashMap<String, TableInfo.Column> _columnsCertTb = new HashMap<String, TableInfo.Column>(14);
        _columnsCertTb.put("idCert", new TableInfo.Column("idCert", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("typeCert", new TableInfo.Column("typeCert", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("cidCert", new TableInfo.Column("cidCert", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("commentUser", new TableInfo.Column("commentUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("commentRoot", new TableInfo.Column("commentRoot", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("counterCert", new TableInfo.Column("counterCert", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("aliasKeyCert", new TableInfo.Column("aliasKeyCert", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The BLOB columns are compared by declared type, so keeping them BLOB in the CREATE
        // statement is needed for this check to pass.
        _columnsCertTb.put("wrappedKey", new TableInfo.Column("wrappedKey", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("vectorWrapped", new TableInfo.Column("vectorWrapped", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("passageCertificate", new TableInfo.Column("passageCertificate", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("intermediateCertificate", new TableInfo.Column("intermediateCertificate", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("rootCertificate", new TableInfo.Column("rootCertificate", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("notAfter", new TableInfo.Column("notAfter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertTb.put("notBefore", new TableInfo.Column("notBefore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCertTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCertTb = new HashSet<TableInfo.Index>(1);
        _indicesCertTb.add(new TableInfo.Index("index_cert_tb_cidCert", true, Arrays.asList("cidCert"), Arrays.asList("ASC")));
        final TableInfo _infoCertTb = new TableInfo("cert_tb", _columnsCertTb, _foreignKeysCertTb, _indicesCertTb);
        final TableInfo _existingCertTb = TableInfo.read(db, "cert_tb");
        if (!_infoCertTb.equals(_existingCertTb)) {
          return new RoomOpenHelper.ValidationResult(false, "cert_tb(ru.lanvidex.z5rbt.data.repository.db.entity.CertDb).\n"
                  + " Expected:\n" + _infoCertTb + "\n"
                  + " Found:\n" + _existingCertTb);
        }
        // Reached only when all six tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5ee8996c27a5c6ea4c439e07418c94e9", "d9e87399b6f40baeaca29db8d019827c");
    // The helper is built with the name and factory from Room's configuration and uses the
    // callback above to create, migrate and open the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these six tables are tracked; a new table must be added here as well, or its changes
    // will not reach observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "device_tb","config_tb","key_tb","dev_keys_tb","log_tb","cert_tb");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow that, since the
    // deletes and VACUUM below can be slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks to commit, so rows may be deleted in any order inside the
      // transaction without failing on a reference midway.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Deleting device_tb first also removes config_tb and dev_keys_tb rows through the cascades
      // while foreign keys are on, so the next two deletes may find nothing left.
      _db.execSQL("DELETE FROM `device_tb`");
      _db.execSQL("DELETE FROM `config_tb`");
      _db.execSQL("DELETE FROM `key_tb`");
      _db.execSQL("DELETE FROM `dev_keys_tb`");
      _db.execSQL("DELETE FROM `log_tb`");
      _db.execSQL("DELETE FROM `cert_tb`");
      // Without this mark, endTransaction in the finally block rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // The cleanup steps run even after a failed delete; the checkpoint copies the write-ahead
      // log into the main file, and its cursor is closed right away.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when the caller already had one open the
      // file is left unshrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation lists, so Room can check
    // that those converters were supplied when the database was built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LogDao.class, LogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CertDao.class, CertDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KeyDao.class, KeyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConfigDao.class, ConfigDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the returned set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist, so moving from an older schema version must be handled by
    // migrations or fallbacks set when the database is built.
    return new ArrayList<Migration>();
  }

  @Override
  public LogDao logDao() {
    // Fast path without locking once the DAO exists.
    if (_logDao != null) {
      return _logDao;
    } else {
      // All five getters lock on this same instance, so only one can be creating its DAO at a
      // time; the null check is repeated inside the lock so two racing threads still end up with a
      // single LogDao.
      synchronized(this) {
        if(_logDao == null) {
          _logDao = new LogDao_Impl(this);
        }
        return _logDao;
      }
    }
  }

  @Override
  public CertDao certDao() {
    // Same lazy, double-checked pattern as logDao, guarding _certDao.
    if (_certDao != null) {
      return _certDao;
    } else {
      synchronized(this) {
        if(_certDao == null) {
          _certDao = new CertDao_Impl(this);
        }
        return _certDao;
      }
    }
  }

  @Override
  public DeviceDao deviceDao() {
    // Same lazy, double-checked pattern as logDao, guarding _deviceDao.
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public KeyDao keyDao() {
    // Same lazy, double-checked pattern as logDao, guarding _keyDao.
    if (_keyDao != null) {
      return _keyDao;
    } else {
      synchronized(this) {
        if(_keyDao == null) {
          _keyDao = new KeyDao_Impl(this);
        }
        return _keyDao;
      }
    }
  }

  @Override
  public ConfigDao configDao() {
    // Same lazy, double-checked pattern as logDao, guarding _configDao.
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }
}
