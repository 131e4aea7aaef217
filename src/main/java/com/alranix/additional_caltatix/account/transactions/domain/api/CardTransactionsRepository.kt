package com.alranix.additional_caltatix.account.transactions.domain.api

import com.alranix.additional_caltatix.account.transactions.domain.model.CardListTransactionsResponse
import com.alranix.additional_caltatix.account.transactions.domain.model.TransactionDetail
import com.alranix.additional_caltatix.root.tokens.model.Card

interface CardTransactionsRepository {
    /**
     * Mirrors the interactor signature, so the interactor can forward every argument unchanged.
     */
    fun getTransactionsList(
        card:Card,
        page: Int,
        limit: Int,
        onResponse: (CardListTransactionsResponse) -> Unit
    )

    /** The details of one transaction, or the failure; onResponse runs off the main thread. */
    fun getTransactionDetails(cardId: Int, transactionId: Int, onResponse: (Result<TransactionDetail>) -> Unit)
}
