/*
 * Holds one page of transactions with the next page's number.
 */
package com.alranix.additional_caltatix.account.transactions.data.model

data class Data(
    val next_page: Int,
    val transactions: List<Transaction>
)
