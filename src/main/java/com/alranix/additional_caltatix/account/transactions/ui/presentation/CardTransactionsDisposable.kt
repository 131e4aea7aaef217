/*
 * Adapts the view model to Compose's DisposableEffect cleanup, so clearHistory runs whenever the
 * effect leaves composition or its keys change.
 */
package com.alranix.additional_caltatix.account.transactions.ui.presentation

import androidx.compose.runtime.DisposableEffectResult

import com.alranix.additional_caltatix.account.transactions.ui.view_model.CardTransactionsViewModel

class CardTransactionsDisposable(private val vm: CardTransactionsViewModel) : DisposableEffectResult {
    override fun dispose() {
        vm.clearHistory()
    }
}
