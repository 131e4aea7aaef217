/*
 * Opens a top-up for a card with the chosen network and token. It returns at once and calls
 * onResponse later from a coroutine on the IO dispatcher.
 */
package com.alranix.additional_caltatix.account.top_up.data

import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.model.RequestPayApplyResponse
import com.alranix.additional_caltatix.account.top_up.domain.api.TopUpCardRepository
import com.alranix.additional_caltatix.root.network.CardPurchaseService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopUpCardRepositoryImpl(private val topUpCardRemote: CardPurchaseService) : TopUpCardRepository {
    override fun topUpCard(cardProviderId: String, network: String, token: String, onResponse: (RequestPayApplyResponse) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // The try wraps only the service call, so onResponse runs once, with Success or with
            // an Error that carries the message, or the exception's text when the message is null.
            onResponse(
                try {
                    RequestPayApplyResponse.Success(topUpCardRemote.topUpCard(cardProviderId, network, token))
                } catch (e: Exception) {
                    RequestPayApplyResponse.Error(e.message ?: e.toString())
                }
            )
        }
    }
}
