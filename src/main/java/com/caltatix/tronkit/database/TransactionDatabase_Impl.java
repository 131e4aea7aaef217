/*
 * Builds the SQLite schema for the four entities and Room's bookkeeping table, and gives Room the
 * open helper, the change tracker and the DAO it needs. createOpenHelper wires a RoomOpenHelper
 * delegate: createAllTables runs when the file is new, dropAllTables on a destructive migration,
 * and onOpen keeps the database and starts change tracking before the registered callbacks run.
 * clearAllTables empties all four tables in one transaction and then compacts the file.
 * transactionDao hands out one shared DAO, built on first use.
 */
package com.caltatix.tronkit.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class in the form room-compiler writes it; Room.databaseBuilder finds it by name.
 * The tables hold the columns that TransactionDao_Impl reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransactionDatabase_Impl extends TransactionDatabase {
  // Volatile so that the double-checked locking in transactionDao makes the fully built DAO
  // visible to other threads.
  private volatile TransactionDao _transactionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The version 1 here must match the @Database version. The two hash strings passed at the end
    // must equal the one written into room_master_table, since RoomOpenHelper compares them with
    // the stored value when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Columns must match the Transaction fields. Booleans are stored as INTEGER 0 or 1, which
        // is why markTransactionsAsProcessed sets processed to 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Transaction` (`hash` BLOB NOT NULL, `timestamp` INTEGER NOT NULL, `confirmed` INTEGER NOT NULL, `isFailed` INTEGER NOT NULL, `blockNumber` INTEGER, `fee` INTEGER, `netUsage` INTEGER, `netFee` INTEGER, `energyUsage` INTEGER, `energyFee` INTEGER, `energyUsageTotal` INTEGER, `contractsRaw` TEXT, `processed` INTEGER NOT NULL, PRIMARY KEY(`hash`))");
        // Addresses are stored as BLOB and the BigInteger value as decimal TEXT, both through
        // RoomTypeConverters.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InternalTransaction` (`transactionHash` BLOB NOT NULL, `timestamp` INTEGER NOT NULL, `from` BLOB NOT NULL, `to` BLOB NOT NULL, `value` TEXT NOT NULL, `internalTxId` TEXT NOT NULL, PRIMARY KEY(`transactionHash`, `internalTxId`))");
        // With AUTOINCREMENT, SQLite does not hand out the id of a deleted row again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Trc20EventRecord` (`transactionHash` BLOB NOT NULL, `blockTimestamp` INTEGER NOT NULL, `contractAddress` BLOB NOT NULL, `from` BLOB NOT NULL, `to` BLOB NOT NULL, `value` TEXT NOT NULL, `type` TEXT NOT NULL, `tokenName` TEXT, `tokenSymbol` TEXT, `tokenDecimal` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TransactionSyncState` (`id` TEXT NOT NULL, `blockTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This value must stay equal to the two hash strings passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '57056e5b1dce59145fbc04063821bba5')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // No table has foreign keys, so the drop order does not matter. Registered callbacks are
        // then told that the data is gone.
        _db.execSQL("DROP TABLE IF EXISTS `Transaction`");
        _db.execSQL("DROP TABLE IF EXISTS `InternalTransaction`");
        _db.execSQL("DROP TABLE IF EXISTS `Trc20EventRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `TransactionSyncState`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // The database is kept and tracking is started before the callbacks run, so the callbacks
        // can already query through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }
    }, "57056e5b1dce59145fbc04063821bba5", "57056e5b1dce59145fbc04063821bba5");
    // The file name comes from the builder's configuration. A null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE TABLE names. Observed queries on a table are notified when
    // it is written to.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Transaction","InternalTransaction","Trc20EventRecord","TransactionSyncState");
  }

  @Override
  public void clearAllTables() {
    // The deletes and VACUUM block, so they are refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Transaction`");
      _db.execSQL("DELETE FROM `InternalTransaction`");
      _db.execSQL("DELETE FROM `Trc20EventRecord`");
      _db.execSQL("DELETE FROM `TransactionSyncState`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a delete failed. The checkpoint moves the WAL into the main file. SQLite
      // refuses VACUUM inside a transaction, so it is skipped while an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that the converters the DAO needs were supplied to the builder.
    _typeConvertersMap.put(TransactionDao.class, TransactionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Version 1 has no automatic migrations.
    return Arrays.asList();
  }

  @Override
  public TransactionDao transactionDao() {
    // This is the fast path without the lock. The second null check inside the lock keeps two
    // threads from each building a DAO.
    if (_transactionDao != null) {
      return _transactionDao;
    } else {
      synchronized(this) {
        if(_transactionDao == null) {
          _transactionDao = new TransactionDao_Impl(this);
        }
        return _transactionDao;
      }
    }
  }
}
