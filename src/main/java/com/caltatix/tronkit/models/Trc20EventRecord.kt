package com.caltatix.tronkit.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.math.BigInteger

/**
 * A TRC-20 event of the transaction transactionHash. id 0 means not stored yet: the database then
 * picks the next id.
 */
@Entity
data class Trc20EventRecord(
    val transactionHash: ByteArray,
    val blockTimestamp: Long,
    val contractAddress: Address,
    val from: Address,
    val to: Address,
    val value: BigInteger,
    val type: String,
    val tokenName: String?,
    val tokenSymbol: String?,
    val tokenDecimal: Int,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
)
