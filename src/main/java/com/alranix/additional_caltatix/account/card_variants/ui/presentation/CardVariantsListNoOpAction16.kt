/*
 * A shared do-nothing action for any place that needs a no-argument callback.
 */
package com.alranix.additional_caltatix.account.card_variants.ui.presentation

private object CardVariantsListNoOpAction16 : () -> Unit {
    override fun invoke() = Unit
}
