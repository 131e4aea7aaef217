/*
 * Checks a picked date range before passing it on. Both bounds are read from LongRef holders when
 * invoke runs, not when the object is built, so later writes to those refs are the values that get
 * checked.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import android.view.View
import com.alranix.core.helpers.HudHelper
import kotlin.jvm.internal.Ref

class ConfirmDateRangeAction(
    private val selectedDateFrom: Ref.LongRef,
    private val selectedDateTo: Ref.LongRef,
    private val view: View,
    private val errorText: String,
    private val onConfirm: (Long, Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Equal or reversed dates show errorText as an error, and onConfirm is not called.
        if (selectedDateFrom.element >= selectedDateTo.element) {
            HudHelper.show0xErrorMessage(view, errorText, "")
        } else {
            // With from 100 and to 200, this calls onConfirm(100, 200). With from 200 and to 200,
            // the error branch runs instead.
            onConfirm(selectedDateFrom.element, selectedDateTo.element)
        }
    }
}
