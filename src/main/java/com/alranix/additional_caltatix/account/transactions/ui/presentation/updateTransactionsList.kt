/*
 * Moves the list out of a Success state into Compose state, so composables reading
 * transactionsList recompose with the new items.
 */
package com.alranix.additional_caltatix.account.transactions.ui.presentation

import androidx.compose.runtime.MutableState

import com.alranix.additional_caltatix.account.transactions.ui.model.TransactionsScreenState
import com.alranix.additional_caltatix.root.tokens.model.SSECardTransaction

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.updateTransactionsList(
    transactionsList: MutableState<List<SSECardTransaction>>,
    state: TransactionsScreenState
) {
    // Any non-Success state makes the cast throw ClassCastException; the same list instance is
    // assigned, not a copy.
    transactionsList.value = (state as TransactionsScreenState.Success).data
}
