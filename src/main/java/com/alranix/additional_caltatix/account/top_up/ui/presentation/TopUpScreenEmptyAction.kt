/*
 * Shared no-op callback for places that require a no-argument action.
 */
package com.alranix.additional_caltatix.account.top_up.ui.presentation

internal object TopUpScreenEmptyAction : () -> Unit {
    override fun invoke() {}
}
