/*
 * Implements TransactionDao on a Room database, moving Transaction, InternalTransaction,
 * Trc20EventRecord and TransactionSyncState objects into and out of SQLite tables. The constructor
 * builds the writers once: insertion adapters with a fixed INSERT text and a bind routine each,
 * plus one shared UPDATE statement. Each write method wraps its adapter in a database transaction.
 * Each blocking read acquires a pooled RoomSQLiteQuery, binds its arguments, walks a Cursor column
 * by column into new model objects, then closes the cursor and releases the query in a finally
 * block. Address and BigInteger fields pass through RoomTypeConverters on the way in and out.
 * getTransactionsBefore instead runs a caller-built query on a coroutine and maps its rows with a
 * converter that tolerates missing columns.
 */
package com.caltatix.tronkit.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.caltatix.tronkit.models.Address;
import com.caltatix.tronkit.models.InternalTransaction;
import com.caltatix.tronkit.models.Transaction;
import com.caltatix.tronkit.models.TransactionSyncState;
import com.caltatix.tronkit.models.Trc20EventRecord;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * All SQL text and column positions below must match the entity tables. Each INSERT lists its
 * columns in the same order its bind routine fills the ? slots, and each reader looks columns up
 * by name, so renaming a column means changing the query text, the bind indices and the name
 * lookups together.
 */
public final class TransactionDao_Impl implements TransactionDao {
  /**
   * The single database that every adapter, shared statement and query in this class runs against.
   * Transactions opened by the write methods are transactions on this object, so they nest with
   * any transaction the caller already holds on it.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance, shared by the InternalTransaction and Trc20EventRecord binders and
   * readers. Address values go to and from byte arrays, and BigInteger values go to and from
   * strings. Every binder checks the converted result for null and binds SQL NULL in that case.
   */
  private final RoomTypeConverters __roomTypeConverters = new RoomTypeConverters();

  /**
   * Writer for the sync state row. It uses INSERT OR REPLACE, so a new row that clashes with a
   * stored one on a unique or primary key replaces it. Calling insert again with the same id
   * therefore overwrites the stored blockTimestamp instead of failing.
   */
  private final EntityInsertionAdapter<TransactionSyncState> __insertionAdapterOfTransactionSyncState;

  /**
   * REPLACE writer for Transaction rows, used by insertTransactions. On a key conflict the stored
   * row is deleted and all thirteen columns are written again from the object, including
   * processed. A row already marked processed can therefore fall back to unprocessed if the
   * incoming object carries false.
   */
  private final EntityInsertionAdapter<Transaction> __insertionAdapterOfTransaction;

  /**
   * IGNORE twin of the Transaction writer, used by insertTransactionsIfNotExists. The column list
   * and bind routine are identical, but a row that conflicts with a stored one is skipped. The
   * stored row, its processed flag included, stays exactly as it was.
   */
  private final EntityInsertionAdapter<Transaction> __insertionAdapterOfTransaction_1;

  /**
   * REPLACE writer for InternalTransaction rows. The Address fields are bound as blobs and the
   * BigInteger value as text, both through the shared converter.
   */
  private final EntityInsertionAdapter<InternalTransaction> __insertionAdapterOfInternalTransaction;

  /**
   * REPLACE writer for Trc20EventRecord rows. Its id slot is wrapped in nullif so that an id of 0
   * is stored as NULL.
   */
  private final EntityInsertionAdapter<Trc20EventRecord> __insertionAdapterOfTrc20EventRecord;

  /**
   * Shared, reusable UPDATE statement behind markTransactionsAsProcessed. It is acquired and
   * released around each call, so the compiled statement can be reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkTransactionsAsProcessed;

  /**
   * Creates every writer up front against the given database. An EntityInsertionAdapter is a
   * shared statement, so its SQL is compiled on first use and then reused. No query runs during
   * construction itself.
   */
  public TransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransactionSyncState = new EntityInsertionAdapter<TransactionSyncState>(__db) {
      @Override
      public String createQuery() {
        // The two columns are filled in this order: slot 1 is id and slot 2 is blockTimestamp,
        // matching the bind calls below.
        return "INSERT OR REPLACE INTO `TransactionSyncState` (`id`,`blockTimestamp`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TransactionSyncState entity) {
        // A null id is bound as SQL NULL rather than throwing, so the column's constraints decide
        // whether such a row is accepted.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        // blockTimestamp is a primitive long, so it is bound directly with no null check.
        statement.bindLong(2, entity.getBlockTimestamp());
      }
    };
    this.__insertionAdapterOfTransaction = new EntityInsertionAdapter<Transaction>(__db) {
      @Override
      public String createQuery() {
        // Thirteen columns map to thirteen ? slots. The bind routine below fills slots 1 to 13 in
        // exactly this order, so adding a column means extending this list, the VALUES list and
        // the bind indices together.
        return "INSERT OR REPLACE INTO `Transaction` (`hash`,`timestamp`,`confirmed`,`isFailed`,`blockNumber`,`fee`,`netUsage`,`netFee`,`energyUsage`,`energyFee`,`energyUsageTotal`,`contractsRaw`,`processed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Transaction entity) {
        // The hash is stored as a BLOB. A null hash becomes SQL NULL; readers turn it back into a
        // null array through their isNull checks.
        if (entity.getHash() == null) {
          statement.bindNull(1);
        } else {
          statement.bindBlob(1, entity.getHash());
        }
        statement.bindLong(2, entity.getTimestamp());
        // SQLite has no boolean type, so confirmed is stored as 1 or 0. The readers map any
        // nonzero value back to true, so a stored 2 would also read as true.
        final int _tmp = entity.getConfirmed() ? 1 : 0;
        statement.bindLong(3, _tmp);
        // isFailed uses the same 1/0 encoding as confirmed and is decoded the same way on read.
        final int _tmp_1 = entity.isFailed() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        // blockNumber and the fee and usage fields that follow are nullable Long values. Each one
        // is bound as NULL when absent, so an unknown fee stays distinguishable from a fee of 0
        // when it is read back.
        if (entity.getBlockNumber() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getBlockNumber());
        }
        if (entity.getFee() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getFee());
        }
        if (entity.getNetUsage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getNetUsage());
        }
        if (entity.getNetFee() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getNetFee());
        }
        if (entity.getEnergyUsage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getEnergyUsage());
        }
        if (entity.getEnergyFee() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getEnergyFee());
        }
        if (entity.getEnergyUsageTotal() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getEnergyUsageTotal());
        }
        // contractsRaw is stored as plain text, and null becomes SQL NULL. The readers hand the
        // string back unchanged.
        if (entity.getContractsRaw() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getContractsRaw());
        }
        // processed is stored as 1 or 0. markTransactionsAsProcessed later sets it to 1, and
        // getUnprocessedTransactions filters on 0.
        final int _tmp_2 = entity.getProcessed() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
      }
    };
    this.__insertionAdapterOfTransaction_1 = new EntityInsertionAdapter<Transaction>(__db) {
      @Override
      public String createQuery() {
        // The only difference from the REPLACE adapter is the OR IGNORE conflict clause. A batch
        // containing rows that already exist still succeeds; those rows are silently kept as they
        // were.
        return "INSERT OR IGNORE INTO `Transaction` (`hash`,`timestamp`,`confirmed`,`isFailed`,`blockNumber`,`fee`,`netUsage`,`netFee`,`energyUsage`,`energyFee`,`energyUsageTotal`,`contractsRaw`,`processed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Transaction entity) {
        // The bind routine mirrors the REPLACE adapter field for field. A change to one of them
        // must be copied to the other, or the two insert paths will write different data.
        if (entity.getHash() == null) {
          statement.bindNull(1);
        } else {
          statement.bindBlob(1, entity.getHash());
        }
        statement.bindLong(2, entity.getTimestamp());
        final int _tmp = entity.getConfirmed() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.isFailed() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (entity.getBlockNumber() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getBlockNumber());
        }
        if (entity.getFee() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getFee());
        }
        if (entity.getNetUsage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getNetUsage());
        }
        if (entity.getNetFee() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getNetFee());
        }
        if (entity.getEnergyUsage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getEnergyUsage());
        }
        if (entity.getEnergyFee() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getEnergyFee());
        }
        if (entity.getEnergyUsageTotal() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getEnergyUsageTotal());
        }
        if (entity.getContractsRaw() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getContractsRaw());
        }
        final int _tmp_2 = entity.getProcessed() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
      }
    };
    this.__insertionAdapterOfInternalTransaction = new EntityInsertionAdapter<InternalTransaction>(__db) {
      @Override
      public String createQuery() {
        // The column names from and to are quoted with backticks because FROM and TO are SQL
        // keywords. Left unquoted, the statement would not parse.
        return "INSERT OR REPLACE INTO `InternalTransaction` (`transactionHash`,`timestamp`,`from`,`to`,`value`,`internalTxId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InternalTransaction entity) {
        // transactionHash is bound as a BLOB in the same form as Transaction.hash. That shared
        // form is what lets getInternalTransactionsByHashes match rows with the same byte arrays
        // used for transactions.
        if (entity.getTransactionHash() == null) {
          statement.bindNull(1);
        } else {
          statement.bindBlob(1, entity.getTransactionHash());
        }
        statement.bindLong(2, entity.getTimestamp());
        // Each Address goes through the converter first. A null result, whether the field was null
        // or the converter returned null, is bound as SQL NULL.
        final byte[] _tmp = __roomTypeConverters.addressToByteArray(entity.getFrom());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, _tmp);
        }
        final byte[] _tmp_1 = __roomTypeConverters.addressToByteArray(entity.getTo());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindBlob(4, _tmp_1);
        }
        // The BigInteger value is stored as the converter's string form in a text column, not as
        // an integer. A number too large for a 64-bit long is therefore not truncated by SQLite's
        // integer type.
        final String _tmp_2 = __roomTypeConverters.bigIntegerToString(entity.getValue());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
        // internalTxId is bound as text or NULL, like the other optional string fields.
        if (entity.getInternalTxId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getInternalTxId());
        }
      }
    };
    this.__insertionAdapterOfTrc20EventRecord = new EntityInsertionAdapter<Trc20EventRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL. If id is an INTEGER PRIMARY KEY, SQLite
        // then assigns a fresh rowid. Example: id 0 binds NULL and the row gets a new key; id 7
        // binds 7, so a stored row 7 is replaced.
        return "INSERT OR REPLACE INTO `Trc20EventRecord` (`transactionHash`,`blockTimestamp`,`contractAddress`,`from`,`to`,`value`,`type`,`tokenName`,`tokenSymbol`,`tokenDecimal`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Trc20EventRecord entity) {
        if (entity.getTransactionHash() == null) {
          statement.bindNull(1);
        } else {
          statement.bindBlob(1, entity.getTransactionHash());
        }
        statement.bindLong(2, entity.getBlockTimestamp());
        // contractAddress, from and to are each converted to bytes separately and bound to slots
        // 3, 4 and 5 respectively.
        final byte[] _tmp = __roomTypeConverters.addressToByteArray(entity.getContractAddress());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, _tmp);
        }
        final byte[] _tmp_1 = __roomTypeConverters.addressToByteArray(entity.getFrom());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindBlob(4, _tmp_1);
        }
        final byte[] _tmp_2 = __roomTypeConverters.addressToByteArray(entity.getTo());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindBlob(5, _tmp_2);
        }
        // The event value uses the same BigInteger-to-string conversion as internal transactions,
        // so both tables read back through bigIntegerFromString.
        final String _tmp_3 = __roomTypeConverters.bigIntegerToString(entity.getValue());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_3);
        }
        if (entity.getType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getType());
        }
        if (entity.getTokenName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTokenName());
        }
        if (entity.getTokenSymbol() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTokenSymbol());
        }
        // tokenDecimal and id are primitives, so they are bound without null checks. An id of 0
        // reaches the nullif in the query text above.
        statement.bindLong(10, entity.getTokenDecimal());
        statement.bindLong(11, entity.getId());
      }
    };
    this.__preparedStmtOfMarkTransactionsAsProcessed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The UPDATE has no WHERE clause, so a run sets processed to 1 on every row in the
        // Transaction table, not just the rows the caller last read.
        final String _query = "UPDATE `Transaction` SET processed = 1";
        return _query;
      }
    };
  }

  /**
   * Writes one sync state row inside its own database transaction. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the change back.
   */
  @Override
  public void insert(final TransactionSyncState transactionSyncState) {
    // Room throws here if the call comes from a thread bound to a suspending transaction. This
    // blocking method must not run inside a coroutine withTransaction block.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTransactionSyncState.insert(transactionSyncState);
      // Marking the transaction successful must come after the insert and before endTransaction.
      // Without this call, endTransaction discards the write.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is inserted within one transaction, so either every row is written or, if any
   * insert throws, none of them is. An empty list opens and commits a transaction that writes
   * nothing.
   */
  @Override
  public void insertTransactions(final List<Transaction> transactions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTransaction.insert(transactions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing batch as insertTransactions, but through the IGNORE adapter. Rows that
   * conflict with stored ones are skipped, while new rows are still written.
   */
  @Override
  public void insertTransactionsIfNotExists(final List<Transaction> transactions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTransaction_1.insert(transactions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch-inserts internal transactions in one transaction through the REPLACE adapter. A
   * conflicting stored row is overwritten by the incoming one.
   */
  @Override
  public void insertInternalTransactions(final List<InternalTransaction> transactions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInternalTransaction.insert(transactions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch-inserts TRC20 event records in one transaction. Events with id 0 get new keys through
   * nullif; events with a nonzero id replace any stored row with that id.
   */
  @Override
  public void insertTrc20Events(final List<Trc20EventRecord> events) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrc20EventRecord.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets processed to 1 on every Transaction row. Afterwards getUnprocessedTransactions returns
   * nothing until rows are inserted again with processed false.
   */
  @Override
  public void markTransactionsAsProcessed() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared pool before the transaction opens. It is handed back
    // in the finally block after endTransaction, so it is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkTransactionsAsProcessed.acquire();
    __db.beginTransaction();
    try {
      // The count of updated rows returned by executeUpdateDelete is not used. The method reports
      // nothing about how many rows changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement lets the next call reuse the compiled UPDATE instead of preparing
      // it again.
      __preparedStmtOfMarkTransactionsAsProcessed.release(_stmt);
    }
  }

  /**
   * Looks up one sync state by id and returns null when no row matches. If several rows matched,
   * only the first the cursor yields would be used.
   */
  @Override
  public TransactionSyncState getTransactionSyncState(final String id) {
    final String _sql = "SELECT * FROM TransactionSyncState where id=?";
    // Acquires a pooled query sized for one argument. It must be released in the finally block
    // below, or the pooled slot is never returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. Because id=NULL is never true in SQL, a null id always yields a
    // null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. No cancellation signal is passed, so the read cannot
    // be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, before the loop. getColumnIndexOrThrow fails
      // fast if the table lacks a column this mapper expects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "blockTimestamp");
      final TransactionSyncState _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpBlockTimestamp;
        // blockTimestamp is read as a long with no null check. A stored NULL would come back as 0
        // under Android's Cursor rules.
        _tmpBlockTimestamp = _cursor.getLong(_cursorIndexOfBlockTimestamp);
        _result = new TransactionSyncState(_tmpId,_tmpBlockTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor comes before releasing the statement, and both happen on success, on
      // the empty case and when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches a single Transaction by its hash blob, or null when none is stored. A null hash binds
   * NULL and, as with the sync state lookup, matches nothing.
   */
  @Override
  public Transaction getTransaction(final byte[] hash) {
    final String _sql = "SELECT * FROM `Transaction` WHERE hash=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, hash);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmed");
      final int _cursorIndexOfIsFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFailed");
      final int _cursorIndexOfBlockNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "blockNumber");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfNetUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "netUsage");
      final int _cursorIndexOfNetFee = CursorUtil.getColumnIndexOrThrow(_cursor, "netFee");
      final int _cursorIndexOfEnergyUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "energyUsage");
      final int _cursorIndexOfEnergyFee = CursorUtil.getColumnIndexOrThrow(_cursor, "energyFee");
      final int _cursorIndexOfEnergyUsageTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "energyUsageTotal");
      final int _cursorIndexOfContractsRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "contractsRaw");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final Transaction _result;
      // moveToFirst is false on an empty result, which produces the null return. Only the first
      // matching row is ever mapped into an object.
      if (_cursor.moveToFirst()) {
        final byte[] _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
        }
        final long _tmpTimestamp;
        // timestamp and the two booleans that follow are read without null checks because the
        // model holds them as primitives. Nullable columns are guarded with isNull before reading.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpConfirmed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfConfirmed);
        _tmpConfirmed = _tmp != 0;
        final boolean _tmpIsFailed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFailed);
        _tmpIsFailed = _tmp_1 != 0;
        final Long _tmpBlockNumber;
        if (_cursor.isNull(_cursorIndexOfBlockNumber)) {
          _tmpBlockNumber = null;
        } else {
          _tmpBlockNumber = _cursor.getLong(_cursorIndexOfBlockNumber);
        }
        final Long _tmpFee;
        if (_cursor.isNull(_cursorIndexOfFee)) {
          _tmpFee = null;
        } else {
          _tmpFee = _cursor.getLong(_cursorIndexOfFee);
        }
        final Long _tmpNetUsage;
        if (_cursor.isNull(_cursorIndexOfNetUsage)) {
          _tmpNetUsage = null;
        } else {
          _tmpNetUsage = _cursor.getLong(_cursorIndexOfNetUsage);
        }
        final Long _tmpNetFee;
        if (_cursor.isNull(_cursorIndexOfNetFee)) {
          _tmpNetFee = null;
        } else {
          _tmpNetFee = _cursor.getLong(_cursorIndexOfNetFee);
        }
        final Long _tmpEnergyUsage;
        if (_cursor.isNull(_cursorIndexOfEnergyUsage)) {
          _tmpEnergyUsage = null;
        } else {
          _tmpEnergyUsage = _cursor.getLong(_cursorIndexOfEnergyUsage);
        }
        final Long _tmpEnergyFee;
        if (_cursor.isNull(_cursorIndexOfEnergyFee)) {
          _tmpEnergyFee = null;
        } else {
          _tmpEnergyFee = _cursor.getLong(_cursorIndexOfEnergyFee);
        }
        final Long _tmpEnergyUsageTotal;
        if (_cursor.isNull(_cursorIndexOfEnergyUsageTotal)) {
          _tmpEnergyUsageTotal = null;
        } else {
          _tmpEnergyUsageTotal = _cursor.getLong(_cursorIndexOfEnergyUsageTotal);
        }
        final String _tmpContractsRaw;
        if (_cursor.isNull(_cursorIndexOfContractsRaw)) {
          _tmpContractsRaw = null;
        } else {
          _tmpContractsRaw = _cursor.getString(_cursorIndexOfContractsRaw);
        }
        final boolean _tmpProcessed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProcessed);
        _tmpProcessed = _tmp_2 != 0;
        // The constructor arguments follow the same thirteen-column order as the INSERT text.
        // Reordering the Transaction constructor requires changing this call in every reader.
        _result = new Transaction(_tmpHash,_tmpTimestamp,_tmpConfirmed,_tmpIsFailed,_tmpBlockNumber,_tmpFee,_tmpNetUsage,_tmpNetFee,_tmpEnergyUsage,_tmpEnergyFee,_tmpEnergyUsageTotal,_tmpContractsRaw,_tmpProcessed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the Transaction rows whose hash appears in the given list. There is no ORDER BY, so
   * the result order follows SQLite, not the order of the list.
   */
  @Override
  public List<Transaction> getTransactions(final List<byte[]> hashes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is built with one ? per input hash. Example: three hashes give IN (?,?,?), bound
    // as arguments 1 to 3. An empty list gives IN (), which SQLite accepts and which matches no
    // row.
    _stringBuilder.append("SELECT * FROM `Transaction` WHERE hash IN (");
    final int _inputSize = hashes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in list order starting at 1. A null entry binds NULL and matches
    // nothing. A hash listed twice still returns its row once, since IN tests membership.
    for (byte[] _item : hashes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindBlob(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmed");
      final int _cursorIndexOfIsFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFailed");
      final int _cursorIndexOfBlockNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "blockNumber");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfNetUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "netUsage");
      final int _cursorIndexOfNetFee = CursorUtil.getColumnIndexOrThrow(_cursor, "netFee");
      final int _cursorIndexOfEnergyUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "energyUsage");
      final int _cursorIndexOfEnergyFee = CursorUtil.getColumnIndexOrThrow(_cursor, "energyFee");
      final int _cursorIndexOfEnergyUsageTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "energyUsageTotal");
      final int _cursorIndexOfContractsRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "contractsRaw");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      // The list is presized to the cursor's row count, so each mapped row is appended without the
      // list having to grow.
      final List<Transaction> _result = new ArrayList<Transaction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Transaction _item_1;
        final byte[] _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpConfirmed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfConfirmed);
        _tmpConfirmed = _tmp != 0;
        final boolean _tmpIsFailed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFailed);
        _tmpIsFailed = _tmp_1 != 0;
        final Long _tmpBlockNumber;
        if (_cursor.isNull(_cursorIndexOfBlockNumber)) {
          _tmpBlockNumber = null;
        } else {
          _tmpBlockNumber = _cursor.getLong(_cursorIndexOfBlockNumber);
        }
        final Long _tmpFee;
        if (_cursor.isNull(_cursorIndexOfFee)) {
          _tmpFee = null;
        } else {
          _tmpFee = _cursor.getLong(_cursorIndexOfFee);
        }
        final Long _tmpNetUsage;
        if (_cursor.isNull(_cursorIndexOfNetUsage)) {
          _tmpNetUsage = null;
        } else {
          _tmpNetUsage = _cursor.getLong(_cursorIndexOfNetUsage);
        }
        final Long _tmpNetFee;
        if (_cursor.isNull(_cursorIndexOfNetFee)) {
          _tmpNetFee = null;
        } else {
          _tmpNetFee = _cursor.getLong(_cursorIndexOfNetFee);
        }
        final Long _tmpEnergyUsage;
        if (_cursor.isNull(_cursorIndexOfEnergyUsage)) {
          _tmpEnergyUsage = null;
        } else {
          _tmpEnergyUsage = _cursor.getLong(_cursorIndexOfEnergyUsage);
        }
        final Long _tmpEnergyFee;
        if (_cursor.isNull(_cursorIndexOfEnergyFee)) {
          _tmpEnergyFee = null;
        } else {
          _tmpEnergyFee = _cursor.getLong(_cursorIndexOfEnergyFee);
        }
        final Long _tmpEnergyUsageTotal;
        if (_cursor.isNull(_cursorIndexOfEnergyUsageTotal)) {
          _tmpEnergyUsageTotal = null;
        } else {
          _tmpEnergyUsageTotal = _cursor.getLong(_cursorIndexOfEnergyUsageTotal);
        }
        final String _tmpContractsRaw;
        if (_cursor.isNull(_cursorIndexOfContractsRaw)) {
          _tmpContractsRaw = null;
        } else {
          _tmpContractsRaw = _cursor.getString(_cursorIndexOfContractsRaw);
        }
        final boolean _tmpProcessed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProcessed);
        _tmpProcessed = _tmp_2 != 0;
        _item_1 = new Transaction(_tmpHash,_tmpTimestamp,_tmpConfirmed,_tmpIsFailed,_tmpBlockNumber,_tmpFee,_tmpNetUsage,_tmpNetFee,_tmpEnergyUsage,_tmpEnergyFee,_tmpEnergyUsageTotal,_tmpContractsRaw,_tmpProcessed);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every Transaction row, newest timestamp first. The whole table is loaded into memory
   * at once.
   */
  @Override
  public List<Transaction> getTransactions() {
    final String _sql = "SELECT * FROM `Transaction` ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmed");
      final int _cursorIndexOfIsFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFailed");
      final int _cursorIndexOfBlockNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "blockNumber");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfNetUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "netUsage");
      final int _cursorIndexOfNetFee = CursorUtil.getColumnIndexOrThrow(_cursor, "netFee");
      final int _cursorIndexOfEnergyUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "energyUsage");
      final int _cursorIndexOfEnergyFee = CursorUtil.getColumnIndexOrThrow(_cursor, "energyFee");
      final int _cursorIndexOfEnergyUsageTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "energyUsageTotal");
      final int _cursorIndexOfContractsRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "contractsRaw");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final List<Transaction> _result = new ArrayList<Transaction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Transaction _item_1;
        final byte[] _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpConfirmed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfConfirmed);
        _tmpConfirmed = _tmp != 0;
        final boolean _tmpIsFailed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFailed);
        _tmpIsFailed = _tmp_1 != 0;
        final Long _tmpBlockNumber;
        if (_cursor.isNull(_cursorIndexOfBlockNumber)) {
          _tmpBlockNumber = null;
        } else {
          _tmpBlockNumber = _cursor.getLong(_cursorIndexOfBlockNumber);
        }
        final Long _tmpFee;
        if (_cursor.isNull(_cursorIndexOfFee)) {
          _tmpFee = null;
        } else {
          _tmpFee = _cursor.getLong(_cursorIndexOfFee);
        }
        final Long _tmpNetUsage;
        if (_cursor.isNull(_cursorIndexOfNetUsage)) {
          _tmpNetUsage = null;
        } else {
          _tmpNetUsage = _cursor.getLong(_cursorIndexOfNetUsage);
        }
        final Long _tmpNetFee;
        if (_cursor.isNull(_cursorIndexOfNetFee)) {
          _tmpNetFee = null;
        } else {
          _tmpNetFee = _cursor.getLong(_cursorIndexOfNetFee);
        }
        final Long _tmpEnergyUsage;
        if (_cursor.isNull(_cursorIndexOfEnergyUsage)) {
          _tmpEnergyUsage = null;
        } else {
          _tmpEnergyUsage = _cursor.getLong(_cursorIndexOfEnergyUsage);
        }
        final Long _tmpEnergyFee;
        if (_cursor.isNull(_cursorIndexOfEnergyFee)) {
          _tmpEnergyFee = null;
        } else {
          _tmpEnergyFee = _cursor.getLong(_cursorIndexOfEnergyFee);
        }
        final Long _tmpEnergyUsageTotal;
        if (_cursor.isNull(_cursorIndexOfEnergyUsageTotal)) {
          _tmpEnergyUsageTotal = null;
        } else {
          _tmpEnergyUsageTotal = _cursor.getLong(_cursorIndexOfEnergyUsageTotal);
        }
        final String _tmpContractsRaw;
        if (_cursor.isNull(_cursorIndexOfContractsRaw)) {
          _tmpContractsRaw = null;
        } else {
          _tmpContractsRaw = _cursor.getString(_cursorIndexOfContractsRaw);
        }
        final boolean _tmpProcessed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProcessed);
        _tmpProcessed = _tmp_2 != 0;
        _item_1 = new Transaction(_tmpHash,_tmpTimestamp,_tmpConfirmed,_tmpIsFailed,_tmpBlockNumber,_tmpFee,_tmpNetUsage,_tmpNetFee,_tmpEnergyUsage,_tmpEnergyFee,_tmpEnergyUsageTotal,_tmpContractsRaw,_tmpProcessed);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose processed column is 0, newest first. These are the rows written with
   * processed false and not yet covered by a markTransactionsAsProcessed call.
   */
  @Override
  public List<Transaction> getUnprocessedTransactions() {
    final String _sql = "SELECT * FROM `Transaction` WHERE processed = 0 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmed");
      final int _cursorIndexOfIsFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFailed");
      final int _cursorIndexOfBlockNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "blockNumber");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfNetUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "netUsage");
      final int _cursorIndexOfNetFee = CursorUtil.getColumnIndexOrThrow(_cursor, "netFee");
      final int _cursorIndexOfEnergyUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "energyUsage");
      final int _cursorIndexOfEnergyFee = CursorUtil.getColumnIndexOrThrow(_cursor, "energyFee");
      final int _cursorIndexOfEnergyUsageTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "energyUsageTotal");
      final int _cursorIndexOfContractsRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "contractsRaw");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      // The mapping loop is the same per-column decoding used by the other Transaction readers. A
      // stored value of 0 in processed decodes to false, consistent with the filter.
      final List<Transaction> _result = new ArrayList<Transaction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Transaction _item_1;
        final byte[] _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getBlob(_cursorIndexOfHash);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpConfirmed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfConfirmed);
        _tmpConfirmed = _tmp != 0;
        final boolean _tmpIsFailed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFailed);
        _tmpIsFailed = _tmp_1 != 0;
        final Long _tmpBlockNumber;
        if (_cursor.isNull(_cursorIndexOfBlockNumber)) {
          _tmpBlockNumber = null;
        } else {
          _tmpBlockNumber = _cursor.getLong(_cursorIndexOfBlockNumber);
        }
        final Long _tmpFee;
        if (_cursor.isNull(_cursorIndexOfFee)) {
          _tmpFee = null;
        } else {
          _tmpFee = _cursor.getLong(_cursorIndexOfFee);
        }
        final Long _tmpNetUsage;
        if (_cursor.isNull(_cursorIndexOfNetUsage)) {
          _tmpNetUsage = null;
        } else {
          _tmpNetUsage = _cursor.getLong(_cursorIndexOfNetUsage);
        }
        final Long _tmpNetFee;
        if (_cursor.isNull(_cursorIndexOfNetFee)) {
          _tmpNetFee = null;
        } else {
          _tmpNetFee = _cursor.getLong(_cursorIndexOfNetFee);
        }
        final Long _tmpEnergyUsage;
        if (_cursor.isNull(_cursorIndexOfEnergyUsage)) {
          _tmpEnergyUsage = null;
        } else {
          _tmpEnergyUsage = _cursor.getLong(_cursorIndexOfEnergyUsage);
        }
        final Long _tmpEnergyFee;
        if (_cursor.isNull(_cursorIndexOfEnergyFee)) {
          _tmpEnergyFee = null;
        } else {
          _tmpEnergyFee = _cursor.getLong(_cursorIndexOfEnergyFee);
        }
        final Long _tmpEnergyUsageTotal;
        if (_cursor.isNull(_cursorIndexOfEnergyUsageTotal)) {
          _tmpEnergyUsageTotal = null;
        } else {
          _tmpEnergyUsageTotal = _cursor.getLong(_cursorIndexOfEnergyUsageTotal);
        }
        final String _tmpContractsRaw;
        if (_cursor.isNull(_cursorIndexOfContractsRaw)) {
          _tmpContractsRaw = null;
        } else {
          _tmpContractsRaw = _cursor.getString(_cursorIndexOfContractsRaw);
        }
        final boolean _tmpProcessed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProcessed);
        _tmpProcessed = _tmp_2 != 0;
        _item_1 = new Transaction(_tmpHash,_tmpTimestamp,_tmpConfirmed,_tmpIsFailed,_tmpBlockNumber,_tmpFee,_tmpNetUsage,_tmpNetFee,_tmpEnergyUsage,_tmpEnergyFee,_tmpEnergyUsageTotal,_tmpContractsRaw,_tmpProcessed);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every internal transaction, newest timestamp first, decoding addresses and values
   * through the shared converter.
   */
  @Override
  public List<InternalTransaction> getInternalTransactions() {
    final String _sql = "SELECT * FROM InternalTransaction ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTransactionHash = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionHash");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfInternalTxId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalTxId");
      final List<InternalTransaction> _result = new ArrayList<InternalTransaction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InternalTransaction _item;
        final byte[] _tmpTransactionHash;
        if (_cursor.isNull(_cursorIndexOfTransactionHash)) {
          _tmpTransactionHash = null;
        } else {
          _tmpTransactionHash = _cursor.getBlob(_cursorIndexOfTransactionHash);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final Address _tmpFrom;
        // The raw from blob, or null for SQL NULL, is handed to addressFromByteArray. The
        // converter decides what Address, if any, a null or malformed blob yields.
        final byte[] _tmp;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(_cursorIndexOfFrom);
        }
        _tmpFrom = __roomTypeConverters.addressFromByteArray(_tmp);
        final Address _tmpTo;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfTo);
        }
        _tmpTo = __roomTypeConverters.addressFromByteArray(_tmp_1);
        // The text value is turned back into a BigInteger by the converter, the reverse of
        // bigIntegerToString in the writer.
        final BigInteger _tmpValue;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfValue);
        }
        _tmpValue = __roomTypeConverters.bigIntegerFromString(_tmp_2);
        final String _tmpInternalTxId;
        if (_cursor.isNull(_cursorIndexOfInternalTxId)) {
          _tmpInternalTxId = null;
        } else {
          _tmpInternalTxId = _cursor.getString(_cursorIndexOfInternalTxId);
        }
        _item = new InternalTransaction(_tmpTransactionHash,_tmpTimestamp,_tmpFrom,_tmpTo,_tmpValue,_tmpInternalTxId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches internal transactions whose transactionHash is in the list. This lets a caller collect
   * the internal rows for a set of Transaction hashes in one query. The IN list and binding work
   * as in getTransactions(hashes).
   */
  @Override
  public List<InternalTransaction> getInternalTransactionsByHashes(final List<byte[]> hashes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM `InternalTransaction` WHERE transactionHash IN (");
    final int _inputSize = hashes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Hashes are bound as blobs in list order. They must be the same bytes that were stored, since
    // BLOB equality compares the exact bytes.
    for (byte[] _item : hashes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindBlob(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTransactionHash = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionHash");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfInternalTxId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalTxId");
      // The result is unordered. Several internal rows may share one transactionHash, so the list
      // can be longer than the input.
      final List<InternalTransaction> _result = new ArrayList<InternalTransaction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InternalTransaction _item_1;
        final byte[] _tmpTransactionHash;
        if (_cursor.isNull(_cursorIndexOfTransactionHash)) {
          _tmpTransactionHash = null;
        } else {
          _tmpTransactionHash = _cursor.getBlob(_cursorIndexOfTransactionHash);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final Address _tmpFrom;
        final byte[] _tmp;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(_cursorIndexOfFrom);
        }
        _tmpFrom = __roomTypeConverters.addressFromByteArray(_tmp);
        final Address _tmpTo;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfTo);
        }
        _tmpTo = __roomTypeConverters.addressFromByteArray(_tmp_1);
        final BigInteger _tmpValue;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfValue);
        }
        _tmpValue = __roomTypeConverters.bigIntegerFromString(_tmp_2);
        final String _tmpInternalTxId;
        if (_cursor.isNull(_cursorIndexOfInternalTxId)) {
          _tmpInternalTxId = null;
        } else {
          _tmpInternalTxId = _cursor.getString(_cursorIndexOfInternalTxId);
        }
        _item_1 = new InternalTransaction(_tmpTransactionHash,_tmpTimestamp,_tmpFrom,_tmpTo,_tmpValue,_tmpInternalTxId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every TRC20 event record. With no ORDER BY, callers that need time order must sort by
   * blockTimestamp themselves.
   */
  @Override
  public List<Trc20EventRecord> getTrc20Events() {
    final String _sql = "SELECT * FROM Trc20EventRecord";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTransactionHash = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionHash");
      final int _cursorIndexOfBlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "blockTimestamp");
      final int _cursorIndexOfContractAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "contractAddress");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTokenName = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenName");
      final int _cursorIndexOfTokenSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenSymbol");
      final int _cursorIndexOfTokenDecimal = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenDecimal");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Trc20EventRecord> _result = new ArrayList<Trc20EventRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Trc20EventRecord _item;
        final byte[] _tmpTransactionHash;
        if (_cursor.isNull(_cursorIndexOfTransactionHash)) {
          _tmpTransactionHash = null;
        } else {
          _tmpTransactionHash = _cursor.getBlob(_cursorIndexOfTransactionHash);
        }
        final long _tmpBlockTimestamp;
        _tmpBlockTimestamp = _cursor.getLong(_cursorIndexOfBlockTimestamp);
        // contractAddress, from and to are three separate blobs, each decoded independently, so
        // one NULL column does not affect the other two.
        final Address _tmpContractAddress;
        final byte[] _tmp;
        if (_cursor.isNull(_cursorIndexOfContractAddress)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(_cursorIndexOfContractAddress);
        }
        _tmpContractAddress = __roomTypeConverters.addressFromByteArray(_tmp);
        final Address _tmpFrom;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfFrom);
        }
        _tmpFrom = __roomTypeConverters.addressFromByteArray(_tmp_1);
        final Address _tmpTo;
        final byte[] _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getBlob(_cursorIndexOfTo);
        }
        _tmpTo = __roomTypeConverters.addressFromByteArray(_tmp_2);
        final BigInteger _tmpValue;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfValue);
        }
        _tmpValue = __roomTypeConverters.bigIntegerFromString(_tmp_3);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpTokenName;
        if (_cursor.isNull(_cursorIndexOfTokenName)) {
          _tmpTokenName = null;
        } else {
          _tmpTokenName = _cursor.getString(_cursorIndexOfTokenName);
        }
        final String _tmpTokenSymbol;
        if (_cursor.isNull(_cursorIndexOfTokenSymbol)) {
          _tmpTokenSymbol = null;
        } else {
          _tmpTokenSymbol = _cursor.getString(_cursorIndexOfTokenSymbol);
        }
        final int _tmpTokenDecimal;
        // tokenDecimal is read with getInt, while the writer binds it with bindLong. Both carry
        // the model's int value.
        _tmpTokenDecimal = _cursor.getInt(_cursorIndexOfTokenDecimal);
        final long _tmpId;
        // The id read here is the stored key. For records inserted with id 0, it is the value
        // SQLite assigned through nullif, not 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new Trc20EventRecord(_tmpTransactionHash,_tmpBlockTimestamp,_tmpContractAddress,_tmpFrom,_tmpTo,_tmpValue,_tmpType,_tmpTokenName,_tmpTokenSymbol,_tmpTokenDecimal,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches TRC20 events whose transactionHash appears in the list, using the same placeholder
   * expansion as the other hash lookups. Example: two hashes give IN (?,?), and every event
   * belonging to either hash is returned.
   */
  @Override
  public List<Trc20EventRecord> getTrc20EventsByHashes(final List<byte[]> hashes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Trc20EventRecord WHERE transactionHash IN (");
    final int _inputSize = hashes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (byte[] _item : hashes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindBlob(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTransactionHash = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionHash");
      final int _cursorIndexOfBlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "blockTimestamp");
      final int _cursorIndexOfContractAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "contractAddress");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTokenName = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenName");
      final int _cursorIndexOfTokenSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenSymbol");
      final int _cursorIndexOfTokenDecimal = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenDecimal");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized to the row count. A hash with several events contributes several
      // entries, and hashes with no events contribute none.
      final List<Trc20EventRecord> _result = new ArrayList<Trc20EventRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Trc20EventRecord _item_1;
        final byte[] _tmpTransactionHash;
        if (_cursor.isNull(_cursorIndexOfTransactionHash)) {
          _tmpTransactionHash = null;
        } else {
          _tmpTransactionHash = _cursor.getBlob(_cursorIndexOfTransactionHash);
        }
        final long _tmpBlockTimestamp;
        _tmpBlockTimestamp = _cursor.getLong(_cursorIndexOfBlockTimestamp);
        final Address _tmpContractAddress;
        final byte[] _tmp;
        if (_cursor.isNull(_cursorIndexOfContractAddress)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(_cursorIndexOfContractAddress);
        }
        _tmpContractAddress = __roomTypeConverters.addressFromByteArray(_tmp);
        final Address _tmpFrom;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfFrom);
        }
        _tmpFrom = __roomTypeConverters.addressFromByteArray(_tmp_1);
        final Address _tmpTo;
        final byte[] _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getBlob(_cursorIndexOfTo);
        }
        _tmpTo = __roomTypeConverters.addressFromByteArray(_tmp_2);
        final BigInteger _tmpValue;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfValue);
        }
        _tmpValue = __roomTypeConverters.bigIntegerFromString(_tmp_3);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpTokenName;
        if (_cursor.isNull(_cursorIndexOfTokenName)) {
          _tmpTokenName = null;
        } else {
          _tmpTokenName = _cursor.getString(_cursorIndexOfTokenName);
        }
        final String _tmpTokenSymbol;
        if (_cursor.isNull(_cursorIndexOfTokenSymbol)) {
          _tmpTokenSymbol = null;
        } else {
          _tmpTokenSymbol = _cursor.getString(_cursorIndexOfTokenSymbol);
        }
        final int _tmpTokenDecimal;
        _tmpTokenDecimal = _cursor.getInt(_cursorIndexOfTokenDecimal);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1 = new Trc20EventRecord(_tmpTransactionHash,_tmpBlockTimestamp,_tmpContractAddress,_tmpFrom,_tmpTo,_tmpValue,_tmpType,_tmpTokenName,_tmpTokenSymbol,_tmpTokenDecimal,_tmpId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspending read that runs a SupportSQLiteQuery built by the caller. The Continuation parameter
   * and Object return follow the Kotlin suspend convention: the result is the list or a suspension
   * marker. Because the SQL comes from the caller, its columns may not match the table, so rows
   * are mapped by the tolerant converter below.
   */
  @Override
  public Object getTransactionsBefore(final SupportSQLiteQuery internalQuery,
      final Continuation<? super List<Transaction>> arg1) {
    // The cancellation signal is handed to CoroutinesRoom.execute together with the database. The
    // false argument tells execute not to wrap the query in a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Transaction>>() {
      @Override
      public List<Transaction> call() throws Exception {
        // The caller's query is used as is and is not released here, since it is not taken from
        // the RoomSQLiteQuery pool.
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          final List<Transaction> _result = new ArrayList<Transaction>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Transaction _item;
            // Each row is mapped by the tolerant converter rather than by fixed indices resolved
            // before the loop.
            _item = __entityCursorConverter_comCaltatixTronkitModelsTransaction(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws, and the exception then propagates to
          // the awaiting coroutine.
          _cursor.close();
        }
      }
    }, arg1);
  }

  /**
   * Tells Room that no converter classes need to be supplied from outside. The RoomTypeConverters
   * instance used by this class is created directly in its field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps the cursor's current row into a Transaction without requiring every column.
   * getColumnIndex returns -1 for a column absent from the result. A missing nullable field
   * becomes null and a missing primitive becomes 0 or false. Example: for SELECT hash, timestamp,
   * the result has confirmed false, fee null and processed false.
   */
  private Transaction __entityCursorConverter_comCaltatixTronkitModelsTransaction(
      final Cursor cursor) {
    final Transaction entity;
    final int _cursorIndexOfHash = cursor.getColumnIndex("hash");
    final int _cursorIndexOfTimestamp = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfConfirmed = cursor.getColumnIndex("confirmed");
    final int _cursorIndexOfIsFailed = cursor.getColumnIndex("isFailed");
    final int _cursorIndexOfBlockNumber = cursor.getColumnIndex("blockNumber");
    final int _cursorIndexOfFee = cursor.getColumnIndex("fee");
    final int _cursorIndexOfNetUsage = cursor.getColumnIndex("netUsage");
    final int _cursorIndexOfNetFee = cursor.getColumnIndex("netFee");
    final int _cursorIndexOfEnergyUsage = cursor.getColumnIndex("energyUsage");
    final int _cursorIndexOfEnergyFee = cursor.getColumnIndex("energyFee");
    final int _cursorIndexOfEnergyUsageTotal = cursor.getColumnIndex("energyUsageTotal");
    final int _cursorIndexOfContractsRaw = cursor.getColumnIndex("contractsRaw");
    final int _cursorIndexOfProcessed = cursor.getColumnIndex("processed");
    final byte[] _tmpHash;
    // The -1 test comes first, so isNull and getBlob are never called with an invalid index.
    if (_cursorIndexOfHash == -1 || cursor.isNull(_cursorIndexOfHash)) {
      _tmpHash = null;
    } else {
      _tmpHash = cursor.getBlob(_cursorIndexOfHash);
    }
    final long _tmpTimestamp;
    // A missing timestamp defaults to 0 rather than failing. Callers ordering by timestamp should
    // make sure their query selects it.
    if (_cursorIndexOfTimestamp != -1) {
      _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
    } else {
      _tmpTimestamp = 0;
    }
    final boolean _tmpConfirmed;
    if (_cursorIndexOfConfirmed != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfConfirmed);
      _tmpConfirmed = _tmp != 0;
    } else {
      _tmpConfirmed = false;
    }
    final boolean _tmpIsFailed;
    if (_cursorIndexOfIsFailed != -1) {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsFailed);
      _tmpIsFailed = _tmp_1 != 0;
    } else {
      _tmpIsFailed = false;
    }
    final Long _tmpBlockNumber;
    if (_cursorIndexOfBlockNumber == -1 || cursor.isNull(_cursorIndexOfBlockNumber)) {
      _tmpBlockNumber = null;
    } else {
      _tmpBlockNumber = cursor.getLong(_cursorIndexOfBlockNumber);
    }
    final Long _tmpFee;
    if (_cursorIndexOfFee == -1 || cursor.isNull(_cursorIndexOfFee)) {
      _tmpFee = null;
    } else {
      _tmpFee = cursor.getLong(_cursorIndexOfFee);
    }
    final Long _tmpNetUsage;
    if (_cursorIndexOfNetUsage == -1 || cursor.isNull(_cursorIndexOfNetUsage)) {
      _tmpNetUsage = null;
    } else {
      _tmpNetUsage = cursor.getLong(_cursorIndexOfNetUsage);
    }
    final Long _tmpNetFee;
    if (_cursorIndexOfNetFee == -1 || cursor.isNull(_cursorIndexOfNetFee)) {
      _tmpNetFee = null;
    } else {
      _tmpNetFee = cursor.getLong(_cursorIndexOfNetFee);
    }
    final Long _tmpEnergyUsage;
    if (_cursorIndexOfEnergyUsage == -1 || cursor.isNull(_cursorIndexOfEnergyUsage)) {
      _tmpEnergyUsage = null;
    } else {
      _tmpEnergyUsage = cursor.getLong(_cursorIndexOfEnergyUsage);
    }
    final Long _tmpEnergyFee;
    if (_cursorIndexOfEnergyFee == -1 || cursor.isNull(_cursorIndexOfEnergyFee)) {
      _tmpEnergyFee = null;
    } else {
      _tmpEnergyFee = cursor.getLong(_cursorIndexOfEnergyFee);
    }
    final Long _tmpEnergyUsageTotal;
    if (_cursorIndexOfEnergyUsageTotal == -1 || cursor.isNull(_cursorIndexOfEnergyUsageTotal)) {
      _tmpEnergyUsageTotal = null;
    } else {
      _tmpEnergyUsageTotal = cursor.getLong(_cursorIndexOfEnergyUsageTotal);
    }
    final String _tmpContractsRaw;
    if (_cursorIndexOfContractsRaw == -1 || cursor.isNull(_cursorIndexOfContractsRaw)) {
      _tmpContractsRaw = null;
    } else {
      _tmpContractsRaw = cursor.getString(_cursorIndexOfContractsRaw);
    }
    // A missing processed column yields false. Rows read from a query that omits processed
    // therefore look unprocessed whatever is stored.
    final boolean _tmpProcessed;
    if (_cursorIndexOfProcessed != -1) {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfProcessed);
      _tmpProcessed = _tmp_2 != 0;
    } else {
      _tmpProcessed = false;
    }
    // Builds the entity with the same argument order as the fixed-index readers, so every path
    // constructs Transaction identically from the same column values.
    entity = new Transaction(_tmpHash,_tmpTimestamp,_tmpConfirmed,_tmpIsFailed,_tmpBlockNumber,_tmpFee,_tmpNetUsage,_tmpNetFee,_tmpEnergyUsage,_tmpEnergyFee,_tmpEnergyUsageTotal,_tmpContractsRaw,_tmpProcessed);
    return entity;
  }
}
