/*
 * Shared no-op singleton for screen callbacks where nothing should happen.
 */
package com.alranix.additional_caltatix.account.pay_for_card.ui.presentation

internal object PayScreenEmptyAction : () -> Unit {
    override fun invoke() {}
}
