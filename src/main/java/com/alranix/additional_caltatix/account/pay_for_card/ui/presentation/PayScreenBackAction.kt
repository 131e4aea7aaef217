/*
 * Function object that forwards each invocation to the wrapped back-click callback.
 */
package com.alranix.additional_caltatix.account.pay_for_card.ui.presentation

class PayScreenBackAction(
    val onBackClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBackClick.invoke()
    }
}
