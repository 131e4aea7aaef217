/*
 * Exercises the Room DAO of the transaction database, and its type converters, against an
 * in-memory database. One test walks through every query in order, so later checks depend on the
 * rows that earlier inserts left behind: sync state, transactions under both insert styles, the
 * processed flag, internal transactions, TRC-20 events and raw queries. Transactions are keyed by
 * a one-byte hash, which ids reads back as the test's number.
 */
package com.caltatix.tronkit.database

import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import com.caltatix.tronkit.models.Address
import com.caltatix.tronkit.models.InternalTransaction
import com.caltatix.tronkit.models.Transaction
import com.caltatix.tronkit.models.TransactionSyncState
import com.caltatix.tronkit.models.Trc20EventRecord
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger

@RunWith(RobolectricTestRunner::class)
class TransactionDaoTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own empty database.
     * Main-thread queries are allowed because the DAO is called directly from the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TransactionDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.transactionDao()
    private val big = BigInteger("123456789012345678901234567890")

    @After
    fun close() = db.close()

    private fun hash(n: Int) = byteArrayOf(n.toByte())
    /**
     * Only transaction 3 is built as failed, which the isFailed check relies on; the fee stays
     * null unless it is given.
     */
    private fun tx(n: Int, timestamp: Long, fee: Long? = null) =
        Transaction(hash(n), timestamp, true, n == 3, 10L + n, fee, null, null, null, null, null, "[]")
    /**
     * Works for hashes built by hash(), which have exactly one byte.
     */
    private fun Iterable<Transaction>.ids() = map { it.hash[0].toInt() }

    @Test
    fun storesAndReadsBackThroughEveryQuery() = runBlocking {
        dao.insert(TransactionSyncState("trx", 100))
        dao.insert(TransactionSyncState("trx", 200))
        // The second insert for the same key replaced the first, so the later value, 200, is read
        // back.
        assertEquals(200L, dao.getTransactionSyncState("trx")?.blockTimestamp)
        assertNull(dao.getTransactionSyncState("other"))

        dao.insertTransactions(listOf(tx(1, 10, fee = 5), tx(2, 20)))
        // The if-not-exists insert leaves transaction 1 as first written (timestamp 10, fee 5) and
        // adds only 3. getTransactions lists the newest timestamp first, which gives 3, 2, 1.
        dao.insertTransactionsIfNotExists(listOf(tx(1, 99), tx(3, 30)))
        assertEquals(listOf(3, 2, 1), dao.getTransactions().ids())
        val first = dao.getTransaction(hash(1))!!
        assertEquals(10L, first.timestamp)
        assertEquals(5L, first.fee)
        assertEquals(true, dao.getTransaction(hash(3))!!.isFailed)
        assertNull(dao.getTransaction(hash(9)))
        // Unknown hashes are skipped rather than returned as nulls; order is not checked.
        assertEquals(setOf(1, 3), dao.getTransactions(listOf(hash(1), hash(3), hash(9))).ids().toSet())

        dao.markTransactionsAsProcessed()
        assertEquals(emptyList<Int>(), dao.getUnprocessedTransactions().ids())
        dao.insertTransactions(listOf(tx(2, 20)))
        // Re-inserting transaction 2 makes it unprocessed again, so insertTransactions replaces
        // the whole row instead of keeping the flag.
        assertEquals(listOf(2), dao.getUnprocessedTransactions().ids())

        val from = Address(byteArrayOf(0x41, 1))
        val to = Address(byteArrayOf(0x41, 2))
        dao.insertInternalTransactions(
            listOf(InternalTransaction(hash(1), 10, from, to, big, "a"), InternalTransaction(hash(1), 11, from, to, BigInteger.ONE, "b"),
                InternalTransaction(hash(2), 20, to, from, BigInteger.TEN, "a"))
        )
        assertEquals(listOf(20L, 11L, 10L), dao.getInternalTransactions().map { it.timestamp })
        // Rows for hash 1 come back in no fixed order, so they are sorted by generated id; the
        // 30-digit value must survive the BigInteger converter.
        val internal = dao.getInternalTransactionsByHashes(listOf(hash(1))).sortedBy { it.internalTxId }
        assertEquals(listOf(big, BigInteger.ONE), internal.map { it.value })
        assertArrayEquals(from.raw, internal[0].from.raw)
        assertArrayEquals(to.raw, internal[0].to.raw)

        val event = Trc20EventRecord(hash(2), 20, to, from, to, big, "transfer", null, "USDT", 6)
        dao.insertTrc20Events(listOf(event, event.copy(transactionHash = hash(3), tokenName = "Tether")))
        // Both rows get fresh generated ids, 1 and 2.
        assertEquals(listOf(1L, 2L), dao.getTrc20Events().map { it.id }.sorted())
        val stored = dao.getTrc20EventsByHashes(listOf(hash(2))).single()
        // The event for hash 2 keeps its null token name; only the copy was given a name.
        assertEquals(listOf(big, null, "USDT", 6), listOf(stored.value, stored.tokenName, stored.tokenSymbol, stored.tokenDecimal))
        assertArrayEquals(to.raw, stored.contractAddress.raw)

        // Only transactions before timestamp 25 match: 2 at 20 and 1 at 10, newest first.
        val before = SimpleSQLiteQuery("SELECT * FROM `Transaction` WHERE timestamp < ? ORDER BY timestamp DESC", arrayOf<Any>(25L))
        assertEquals(listOf(2, 1), dao.getTransactionsBefore(before).ids())
        // A raw query may leave columns out: they read as null, 0 or false.
        val partial = dao.getTransactionsBefore(SimpleSQLiteQuery("SELECT hash FROM `Transaction` WHERE fee = 5")).single()
        // The row is transaction 1, the only one with fee 5, yet its fee reads null because that
        // column was not selected.
        assertEquals(listOf(0L, false, false, null), listOf(partial.timestamp, partial.confirmed, partial.processed, partial.fee))
    }

    @Test
    fun convertersKeepNullAsNull() {
        // Each converter must pass null through in both directions.
        val converters = RoomTypeConverters()
        assertNull(converters.addressToByteArray(null))
        assertNull(converters.addressFromByteArray(null))
        assertNull(converters.bigIntegerToString(null))
        assertNull(converters.bigIntegerFromString(null))
    }
}
