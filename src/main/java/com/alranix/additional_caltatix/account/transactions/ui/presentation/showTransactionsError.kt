/*
 * Shows the message from an Error list state in a HUD error popup titled "Transactions Error".
 */
package com.alranix.additional_caltatix.account.transactions.ui.presentation

import android.view.View

import com.alranix.additional_caltatix.account.transactions.ui.model.TransactionsScreenState
import com.alranix.core.helpers.HudHelper

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showTransactionsError(
    view: View,
    state: TransactionsScreenState
) {
    HudHelper.show0xErrorMessage(
        view,
        "Transactions Error",
        (state as TransactionsScreenState.Error).message
    )
}
