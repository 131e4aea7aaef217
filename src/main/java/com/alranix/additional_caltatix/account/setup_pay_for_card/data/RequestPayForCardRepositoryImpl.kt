/*
 * Sends the card payment request for a provider, with the network, currency and amount taken from
 * the recharge settings. It hands the deposit details or the error to onResponse. The call runs in
 * a new coroutine on the IO dispatcher and the method returns at once, so callers must move to the
 * main thread before they touch UI state.
 */
package com.alranix.additional_caltatix.account.setup_pay_for_card.data

import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.api.RequestPayForCardRepository
import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.model.RequestPayApplyResponse
import com.alranix.additional_caltatix.root.model.BaseRechargeSettings
import com.alranix.additional_caltatix.root.network.CardPurchaseService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs on the IO dispatcher, so onResponse is called off the main thread. */
class RequestPayForCardRepositoryImpl(
    private val cardPurchaseService: CardPurchaseService
) : RequestPayForCardRepository {

    override fun requestPayForCard(
        providerId: Int,
        settings: BaseRechargeSettings,
        onResponse: (RequestPayApplyResponse) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // minPay is the amount sent; the service gets the four values in this order.
                val result = cardPurchaseService.requestPayForCard(
                    providerId, settings.selectedNetwork, settings.selectedCurrency, settings.minPay
                )
                onResponse(RequestPayApplyResponse.Success(result))
            } catch (e: Exception) {
                // When the message is null, the exception's toString is used instead.
                onResponse(RequestPayApplyResponse.Error(e.message ?: e.toString()))
            }
        }
    }
}
