/*
 * Data-source contract for fetching all card variants, with the outcome delivered through a
 * callback.
 */
package com.alranix.additional_caltatix.account.card_variants.domain.api

import com.alranix.additional_caltatix.account.card_variants.domain.model.CardsListVariantsResponse

interface CurrentCardListRepository {

    fun getAllCards(onResponse:(CardsListVariantsResponse)->Unit)
}
