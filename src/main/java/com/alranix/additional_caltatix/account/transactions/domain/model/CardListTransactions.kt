/*
 * One row of a card's transaction list, carried inside a successful list response.
 */
package com.alranix.additional_caltatix.account.transactions.domain.model

data class CardListTransactions(
    val id: Int,
    val title: String,
    val change_amount: Double,
    val type: String,
    val created: String,
    val status: String
)
