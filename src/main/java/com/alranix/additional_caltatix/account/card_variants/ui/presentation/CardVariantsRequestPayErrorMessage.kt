/*
 * Shows a request-pay failure through HudHelper, using a fixed title and the message taken from an
 * Error request-pay state.
 */
package com.alranix.additional_caltatix.account.card_variants.ui.presentation

import android.view.View

import com.alranix.additional_caltatix.account.setup_pay_for_card.ui.model.RequestPayApplyScreenState
import com.alranix.core.helpers.HudHelper

private class CardVariantsRequestPayErrorMessage(
    private val view: View,
    private val state: RequestPayApplyScreenState
) {

    /**
     * The state must be RequestPayApplyScreenState.Error, or the cast throws ClassCastException
     * before anything is shown.
     */
    fun show() {
        HudHelper.show0xErrorMessage(
            view,
            messageText(),
            ((state as RequestPayApplyScreenState.Error).message)
        )
    }

    private fun messageText() : String = "Request Pay for Card Error"
}
