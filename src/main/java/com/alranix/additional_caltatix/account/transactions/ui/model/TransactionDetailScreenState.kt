/*
 * Models the transaction-detail screen as one of four states: an idle Null, Loading, a loaded
 * TransactionDetail, or an error message.
 */
package com.alranix.additional_caltatix.account.transactions.ui.model

import com.alranix.additional_caltatix.account.transactions.domain.model.TransactionDetail

sealed class TransactionDetailScreenState {
    object Null : TransactionDetailScreenState()
    object Loading : TransactionDetailScreenState()
    /**
     * Equality still comes from the generated equals on data, so only hashCode differs from
     * ordinary data class behavior.
     */
    data class Success(val data: TransactionDetail) : TransactionDetailScreenState() {
        // Falls back to the identity hash if the detail's own hashCode fails
        override fun hashCode(): Int = try {
            data.hashCode()
        } catch (e: Exception) {
            System.identityHashCode(data)
        }
    }
    data class Error(val message: String) : TransactionDetailScreenState()
}
