/*
 * Shows a card variants error through HudHelper, pairing a fixed title with the message carried by
 * an Error screen state.
 */
package com.alranix.additional_caltatix.account.card_variants.ui.presentation

import android.view.View

import com.alranix.additional_caltatix.account.card_variants.ui.model.CardVariantsScreenState
import com.alranix.core.helpers.HudHelper

private class CardVariantsErrorMessage(
    private val view: View,
    private val state: CardVariantsScreenState
) {

    /**
     * The state must be CardVariantsScreenState.Error; any other state makes the cast throw
     * ClassCastException before anything is shown.
     */
    fun show() {
        HudHelper.show0xErrorMessage(
            view,
            messageText(),
            ((state as CardVariantsScreenState.Error).message)
        )
    }

    private fun messageText() : String = "Card variants"
}
