package com.caltatix.tronkit.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The block timestamp up to which the transactions of the sync named id have been fetched. */
@Entity
data class TransactionSyncState(
    @PrimaryKey
    val id: String,
    val blockTimestamp: Long
)
