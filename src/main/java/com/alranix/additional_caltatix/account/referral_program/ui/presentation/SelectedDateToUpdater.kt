/*
 * A function object that stores each value it receives into the wrapped LongRef, overwriting the
 * range end.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import kotlin.jvm.internal.Ref

class SelectedDateToUpdater(private val selectedDateTo: Ref.LongRef) : (Long) -> Unit {
    override fun invoke(element: Long) { selectedDateTo.element = element }
}
