/*
 * Implements the Room database for the single tra_table: it builds the open helper that creates,
 * validates and opens that table, registers the table with the invalidation tracker, and hands out
 * one shared TraDao. Room calls createOpenHelper and createInvalidationTracker while the database
 * is being built. After that, traDao() lazily creates the DAO bound to this instance, and
 * clearAllTables empties the table and then compacts the file.
 */
package com.skt.treal.browser.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class TraDatabase_Impl extends TraDatabase {
  /**
   * Written only inside the synchronized block of traDao(); it is volatile so the unlocked first
   * check there sees a fully built DAO.
   */
  private volatile TraDao _traDao;

  @Override
  public void clearAllTables() {
    // Blocking work: this throws when called on the main thread, before any transaction is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If execSQL throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tra_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete: a full WAL checkpoint moves logged pages into the main
      // file so the VACUUM below can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tra_table is observed; there are no shadow tables or views, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tra_table");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; RoomOpenHelper compares it with the file's stored version to
    // choose between creating, migrating or simply opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tra_table` (`product_id` TEXT NOT NULL, `product_info_data` TEXT, `server_key` TEXT NOT NULL, `access_time` INTEGER, PRIMARY KEY(`product_id`, `server_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema hash in Room's master table; on later opens RoomOpenHelper compares it
        // with the first hash passed after this delegate, and a mismatch stops the open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a79265e6627454db35cfa1eb7a858b5b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tra_table`");
        // mCallbacks is null when the builder was given no callbacks, hence the check; each
        // callback is told the data was dropped by a destructive migration.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker started before the user onOpen callbacks
        // run, so those callbacks can already query and observe tra_table.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes FTS sync triggers so they cannot fire while
        // the schema changes.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout: the two NOT NULL key columns carry primary-key positions 1 and 2,
        // matching PRIMARY KEY(product_id, server_key); the nullable columns carry 0.
        final HashMap<String, TableInfo.Column> _columnsTraTable = new HashMap<String, TableInfo.Column>(4);
        _columnsTraTable.put("product_id", new TableInfo.Column("product_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraTable.put("product_info_data", new TableInfo.Column("product_info_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraTable.put("server_key", new TableInfo.Column("server_key", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraTable.put("access_time", new TableInfo.Column("access_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTraTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTraTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTraTable = new TableInfo("tra_table", _columnsTraTable, _foreignKeysTraTable, _indicesTraTable);
        final TableInfo _existingTraTable = TableInfo.read(_db, "tra_table");
        // Any difference in columns, types, nullability, key order, foreign keys or indices fails
        // validation; the message shows both the expected and the found table.
        if (!_infoTraTable.equals(_existingTraTable)) {
          return new RoomOpenHelper.ValidationResult(false, "tra_table(com.skt.treal.browser.core.db.TraEntity).\n"
                  + " Expected:\n" + _infoTraTable + "\n"
                  + " Found:\n" + _existingTraTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a79265e6627454db35cfa1eb7a858b5b", "7a213171e401e494e1ac9d8818b2a26e");
    // The configured factory builds the helper from the builder's database name and the callback
    // above, so every create, upgrade and open event passes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so version changes depend on whatever migrations or
    // fallback the builder was given.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TraEntity stores a ProductInfoData and a Date in TEXT and INTEGER columns, which Room can
    // only do through type converters; this entry lets Room check that the converters TraDao_Impl
    // lists were supplied.
    _typeConvertersMap.put(TraDao.class, TraDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TraDao traDao() {
    // Double-checked locking: the common path returns without locking, and the second check inside
    // the lock keeps two threads from each building a TraDao_Impl.
    if (_traDao != null) {
      return _traDao;
    } else {
      synchronized(this) {
        if(_traDao == null) {
          _traDao = new TraDao_Impl(this);
        }
        return _traDao;
      }
    }
  }
}
