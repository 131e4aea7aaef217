/*
 * Shows the message from an Error detail state in a HUD error popup titled "Transaction Details
 * Error".
 */
package com.alranix.additional_caltatix.account.transactions.ui.presentation

import android.view.View

import com.alranix.additional_caltatix.account.transactions.ui.model.TransactionDetailScreenState
import com.alranix.core.helpers.HudHelper

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showTransactionDetailsError(
    view: View,
    state: TransactionDetailScreenState
) {
    HudHelper.show0xErrorMessage(
        view,
        "Transaction Details Error",
        (state as TransactionDetailScreenState.Error).message
    )
}
