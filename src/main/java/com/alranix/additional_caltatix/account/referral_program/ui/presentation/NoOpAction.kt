/*
 * A singleton () -> Unit whose invoke does nothing and returns Unit.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
