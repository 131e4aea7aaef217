package com.caltatix.tronkit.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.caltatix.tronkit.models.InternalTransaction
import com.caltatix.tronkit.models.Transaction
import com.caltatix.tronkit.models.TransactionSyncState
import com.caltatix.tronkit.models.Trc20EventRecord

/**
 * The Tron transaction store. Room.databaseBuilder(context, TransactionDatabase::class.java, name)
 * opens it through TransactionDatabase_Impl, which is kept in the form room-compiler writes.
 */
@Database(
    entities = [Transaction::class, InternalTransaction::class, Trc20EventRecord::class, TransactionSyncState::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(RoomTypeConverters::class)
abstract class TransactionDatabase : RoomDatabase() {
    abstract fun transactionDao(): TransactionDao
}
