/*
 * Top-level wrapper whose data field carries the paged transaction list.
 */
package com.alranix.additional_caltatix.account.transactions.data.model

data class TransactionsDataModel(
    val data: Data
)
