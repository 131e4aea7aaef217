/*
 * Room access to the four tables behind the Tron transaction store. Every insert except
 * insertTransactionsIfNotExists replaces a row with the same primary key. The IN queries let
 * callers load the internal transactions and TRC-20 events that belong to a set of transaction
 * hashes they read earlier.
 */
package com.caltatix.tronkit.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.caltatix.tronkit.models.InternalTransaction
import com.caltatix.tronkit.models.Transaction
import com.caltatix.tronkit.models.TransactionSyncState
import com.caltatix.tronkit.models.Trc20EventRecord

@Dao
interface TransactionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(transactionSyncState: TransactionSyncState)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTransactions(transactions: List<Transaction>)

    /**
     * IGNORE leaves a stored row as it is, processed flag included, whereas insertTransactions
     * would overwrite it with the new object's values.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertTransactionsIfNotExists(transactions: List<Transaction>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInternalTransactions(transactions: List<InternalTransaction>)

    /**
     * A record with id 0 gets a fresh id from the database, so it is added as a new row rather
     * than replacing an existing one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTrc20Events(events: List<Trc20EventRecord>)

    /**
     * No WHERE clause: every row is flagged, whichever rows were last read.
     */
    @Query("UPDATE `Transaction` SET processed = 1")
    fun markTransactionsAsProcessed()

    @Query("SELECT * FROM TransactionSyncState where id=:id")
    fun getTransactionSyncState(id: String): TransactionSyncState?

    @Query("SELECT * FROM `Transaction` WHERE hash=:hash")
    fun getTransaction(hash: ByteArray): Transaction?

    @Query("SELECT * FROM `Transaction` WHERE hash IN (:hashes)")
    fun getTransactions(hashes: List<ByteArray>): List<Transaction>

    @Query("SELECT * FROM `Transaction` ORDER BY timestamp DESC")
    fun getTransactions(): List<Transaction>

    @Query("SELECT * FROM `Transaction` WHERE processed = 0 ORDER BY timestamp DESC")
    fun getUnprocessedTransactions(): List<Transaction>

    @Query("SELECT * FROM InternalTransaction ORDER BY timestamp DESC")
    fun getInternalTransactions(): List<InternalTransaction>

    @Query("SELECT * FROM `InternalTransaction` WHERE transactionHash IN (:hashes)")
    fun getInternalTransactionsByHashes(hashes: List<ByteArray>): List<InternalTransaction>

    @Query("SELECT * FROM Trc20EventRecord")
    fun getTrc20Events(): List<Trc20EventRecord>

    @Query("SELECT * FROM Trc20EventRecord WHERE transactionHash IN (:hashes)")
    fun getTrc20EventsByHashes(hashes: List<ByteArray>): List<Trc20EventRecord>

    /**
     * The caller builds the whole SQL; its result columns must match Transaction's fields for Room
     * to map them.
     */
    @RawQuery
    suspend fun getTransactionsBefore(query: SupportSQLiteQuery): List<Transaction>
}
