/*
 * Domain entry point that fetches all card variants and reports the outcome through a callback.
 */
package com.alranix.additional_caltatix.account.card_variants.domain.api

import com.alranix.additional_caltatix.account.card_variants.domain.model.CardsListVariantsResponse

interface CurrentCardListInteractor {

    fun getAllCards(onResponse:(CardsListVariantsResponse)->Unit)

}
