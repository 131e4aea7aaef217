/*
 * Wraps the outcome of a card list fetch as either the variants model or an error message.
 */
package com.alranix.additional_caltatix.account.card_variants.domain.model

import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel

sealed class CardsListVariantsResponse {
    data class Success(val model: CardVariantsModel):CardsListVariantsResponse()
    data class Error(val message:String):CardsListVariantsResponse()
}
