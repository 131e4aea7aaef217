/*
 * Outcome of a list request: either the page's transaction rows or an error message.
 */
package com.alranix.additional_caltatix.account.transactions.domain.model

sealed class CardListTransactionsResponse {
    data class Success(val data: List<CardListTransactions>) : CardListTransactionsResponse()
    data class Error(val message: String) : CardListTransactionsResponse()
}
