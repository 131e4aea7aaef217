package com.caltatix.tronkit.models

import androidx.room.Entity
import java.math.BigInteger

/**
 * A value transfer made inside the transaction transactionHash; one transaction can hold several,
 * told apart by internalTxId.
 */
@Entity(primaryKeys = ["transactionHash", "internalTxId"])
data class InternalTransaction(
    val transactionHash: ByteArray,
    val timestamp: Long,
    val from: Address,
    val to: Address,
    val value: BigInteger,
    val internalTxId: String
)
