/*
 * Implements the interactor by handing the callback straight to the repository, with no logic of
 * its own. Threading, retries and error mapping are therefore decided entirely by the repository
 * implementation.
 */
package com.alranix.additional_caltatix.account.card_variants.domain.impl

import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListInteractor
import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListRepository
import com.alranix.additional_caltatix.account.card_variants.domain.model.CardsListVariantsResponse

class CurrentCardListInteractorImpl(
    val repository: CurrentCardListRepository
):CurrentCardListInteractor {

    override fun getAllCards(onResponse: (CardsListVariantsResponse) -> Unit) {
        repository.getAllCards(onResponse)
    }
}
