/*
 * Implements the interactor by forwarding each call, with its arguments and callback unchanged, to
 * the injected repository, so threading and error handling come from the repository.
 */
package com.alranix.additional_caltatix.account.transactions.domain.impl

import com.alranix.additional_caltatix.account.transactions.domain.api.CardTransactionsInteractor
import com.alranix.additional_caltatix.account.transactions.domain.api.CardTransactionsRepository
import com.alranix.additional_caltatix.account.transactions.domain.model.CardListTransactionsResponse
import com.alranix.additional_caltatix.account.transactions.domain.model.TransactionDetail
import com.alranix.additional_caltatix.root.tokens.model.Card

class CardTransactionsInteractorImpl(private val cardTransactionsRepository: CardTransactionsRepository) :
    CardTransactionsInteractor {

    override fun getTransactionsList(
        card: Card,
        page: Int,
        limit: Int,
        onResponse: (CardListTransactionsResponse) -> Unit
    ) {
        // onResponse is passed straight through, so it runs on whatever thread the repository
        // calls it from.
        cardTransactionsRepository.getTransactionsList(card, page, limit, onResponse)
    }

    override fun getTransactionDetails(cardId: Int, transactionId: Int, onResponse: (Result<TransactionDetail>) -> Unit) {
        // By the repository's contract, this onResponse runs off the main thread, so callers must
        // switch threads before touching UI.
        cardTransactionsRepository.getTransactionDetails(cardId, transactionId, onResponse)
    }

}
