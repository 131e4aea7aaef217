/*
 * Wraps a callback as a function object, so invoking it calls onBackPressed.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

class BackPressedAction(private val onBackPressed: () -> Unit) : () -> Unit {
    override fun invoke() = onBackPressed()
}
