/*
 * Pops a short-duration Toast saying no transactions were found; it takes no state, so callers
 * decide when it applies.
 */
package com.alranix.additional_caltatix.account.transactions.ui.presentation

import android.content.Context
import android.widget.Toast

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showTransactionsNotFound(context: Context) {
    Toast.makeText(context, "Transactions not found", Toast.LENGTH_SHORT).show()
}
