/*
 * Declares the domain entry point for a card's paged transaction list and for one transaction's
 * details; both report back through callbacks, not return values.
 */
package com.alranix.additional_caltatix.account.transactions.domain.api

import com.alranix.additional_caltatix.account.transactions.domain.model.CardListTransactionsResponse
import com.alranix.additional_caltatix.account.transactions.domain.model.TransactionDetail
import com.alranix.additional_caltatix.root.tokens.model.Card

interface CardTransactionsInteractor {
    fun getTransactionsList(
        card:Card,
        page: Int,
        limit: Int,
        onResponse: (CardListTransactionsResponse) -> Unit
    )

    fun getTransactionDetails(cardId: Int, transactionId: Int, onResponse: (Result<TransactionDetail>) -> Unit)
}
