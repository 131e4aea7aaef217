/*
 * Models the card variants screen as one of four states: nothing yet, loading, a failure with its
 * message, or a loaded CardVariantsModel.
 */
package com.alranix.additional_caltatix.account.card_variants.ui.model

import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel

sealed class CardVariantsScreenState {
    object Null : CardVariantsScreenState()
    object Loading : CardVariantsScreenState()
    data class Error(val message: String) : CardVariantsScreenState()
    data class Result(val model: CardVariantsModel) : CardVariantsScreenState()
}
