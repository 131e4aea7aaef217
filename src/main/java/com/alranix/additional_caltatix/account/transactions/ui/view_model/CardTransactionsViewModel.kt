/*
 * Loads a card's transactions through the interactor's callback and moves to the main thread
 * before writing Compose state. The pages loaded so far are kept in transactions. The first
 * getCardTransactions call also starts sseJob, which reloads page 1 on each received top-up until
 * stopSSE. Transaction details have their own state and call.
 */
package com.alranix.additional_caltatix.account.transactions.ui.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.account.transactions.domain.api.CardTransactionsInteractor
import com.alranix.additional_caltatix.account.transactions.domain.model.CardListTransactionsResponse
import com.alranix.additional_caltatix.account.transactions.ui.model.TransactionDetailScreenState
import com.alranix.additional_caltatix.account.transactions.ui.model.TransactionsScreenState
import com.alranix.additional_caltatix.root.network.SSEClient
import com.alranix.additional_caltatix.root.tokens.model.Card
import com.alranix.additional_caltatix.root.tokens.model.SSECardTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A card's transaction history, page by page, and the details of one transaction. While the
 * history is open, a received top-up reloads its first page.
 */
class CardTransactionsViewModel(
    private val cardTransactionsInteractor: CardTransactionsInteractor,
    private val sseClient: SSEClient
) : ViewModel() {

    var cardTransactionsScreenState: TransactionsScreenState by mutableStateOf(TransactionsScreenState.Null)
        private set

    var transactionDetailState: TransactionDetailScreenState by mutableStateOf(TransactionDetailScreenState.Null)
        private set

    /**
     * All pages loaded so far, in load order. Page 1 replaces it, later pages append to it, and
     * clearHistory empties it.
     */
    private var transactions = emptyList<SSECardTransaction>()
    /**
     * While this is non-null, later getCardTransactions calls start no other collector. The
     * running one keeps the card and limit of the call that started it, until stopSSE.
     */
    private var sseJob: Job? = null

    /** Loads [page] of [card]'s transactions: page 1 starts the list again, a later page adds to it. */
    fun getCardTransactions(card: Card, page: Int, limit: Int) {
        cardTransactionsScreenState = TransactionsScreenState.Loading
        cardTransactionsInteractor.getTransactionsList(card, page, limit) { response ->
            viewModelScope.launch(Dispatchers.Main) {
                cardTransactionsScreenState = when (response) {
                    is CardListTransactionsResponse.Success -> {
                        val loaded = response.data.map {
                            SSECardTransaction(it.id, it.title, it.change_amount, it.type, it.created, it.status)
                        }
                        // Example: page 1 brings 20 items and page 2 brings 20, giving 40. Loading
                        // page 1 again drops back to its own 20.
                        transactions = if (page == 1) loaded else transactions + loaded
                        // NotFound appears only when nothing at all is loaded. An empty later page
                        // still shows the earlier items as Success.
                        if (transactions.isEmpty()) TransactionsScreenState.NotFound
                        else TransactionsScreenState.Success(transactions)
                    }
                    is CardListTransactionsResponse.Error -> TransactionsScreenState.Error(response.message)
                }
            }
        }
        if (sseJob == null) {
            // Each top-up event runs getCardTransactions again, which shows Loading and restarts
            // at page 1. sseJob is already set by then, so no second collector starts.
            sseJob = viewModelScope.launch { sseClient.topUpReceived.collect { getCardTransactions(card, 1, limit) } }
        }
    }

    fun stopSSE() {
        sseJob?.cancel()
        sseJob = null
    }

    fun clearHistory() {
        // The top-up collector keeps running; only stopSSE ends it.
        transactions = emptyList()
        cardTransactionsScreenState = TransactionsScreenState.Null
    }

    /**
     * Takes the transaction id first but passes the card id first to the interactor.
     */
    fun getTransactionDetails(transactionId: Int, cardId: Int) {
        transactionDetailState = TransactionDetailScreenState.Loading
        cardTransactionsInteractor.getTransactionDetails(cardId, transactionId) { result ->
            viewModelScope.launch(Dispatchers.Main) {
                transactionDetailState = result.fold(
                    { TransactionDetailScreenState.Success(it) },
                    { TransactionDetailScreenState.Error(it.message ?: it.toString()) }
                )
            }
        }
    }
}
