package com.alranix.additional_caltatix.account.transactions.domain.model

/** The details of one card transaction, as its detail call returns them. */
interface TransactionDetail {
    val id: Int
    val authType: String
    val status: String
    val occurDate: String
}
