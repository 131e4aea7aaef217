package com.alranix.additional_caltatix.account.transactions.domain.model

import com.google.gson.annotations.SerializedName

/**
 * The details of a top-up (or refund): the amount credited, the subscription debt left after it and
 * that debt in months, and the hash of the chain transaction that paid it.
 */
data class RechargeTransactionDetail(
    @SerializedName("id") override val id: Int,
    @SerializedName("auth_type") override val authType: String,
    @SerializedName("status") override val status: String,
    @SerializedName("deposit_amount") val depositAmount: Double,
    @SerializedName("dept") val dept: Double,
    @SerializedName("dept_period") val deptPeriod: String,
    @SerializedName("tx_hash") val txHash: String?,
    @SerializedName("created") override val occurDate: String
) : TransactionDetail
