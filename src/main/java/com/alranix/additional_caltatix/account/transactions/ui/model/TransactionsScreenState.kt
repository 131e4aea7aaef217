/*
 * Models the transactions-list screen as one of five states; only Success carries the
 * SSECardTransaction list and only Error carries a message.
 */
package com.alranix.additional_caltatix.account.transactions.ui.model

import com.alranix.additional_caltatix.root.tokens.model.SSECardTransaction

sealed class TransactionsScreenState {
    object Null : TransactionsScreenState()
    object Loading : TransactionsScreenState()
    object NotFound : TransactionsScreenState()
    data class Error(val message: String) : TransactionsScreenState()
    data class Success(val data: List<SSECardTransaction>) : TransactionsScreenState()
}
