package com.caltatix.tronkit.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored Tron transaction. A new one is not processed yet; TransactionDao.markTransactionsAsProcessed
 * sets processed on every stored row.
 */
@Entity
data class Transaction(
    @PrimaryKey
    val hash: ByteArray,
    val timestamp: Long,
    val confirmed: Boolean,
    val isFailed: Boolean,
    val blockNumber: Long?,
    val fee: Long?,
    val netUsage: Long?,
    val netFee: Long?,
    val energyUsage: Long?,
    val energyFee: Long?,
    val energyUsageTotal: Long?,
    val contractsRaw: String?,
    val processed: Boolean = false
)
