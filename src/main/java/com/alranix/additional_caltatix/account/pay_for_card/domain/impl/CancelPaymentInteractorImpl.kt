/*
 * Forwards each cancellation straight to the repository with the same order id and callback,
 * adding no logic. The callback therefore runs on whatever thread the repository uses.
 */
package com.alranix.additional_caltatix.account.pay_for_card.domain.impl

import com.alranix.additional_caltatix.account.pay_for_card.domain.api.CancelPaymentInteractor
import com.alranix.additional_caltatix.account.pay_for_card.domain.api.CancelPaymentRepository
import com.alranix.additional_caltatix.account.pay_for_card.domain.model.CancelPaymentResponse

class CancelPaymentInteractorImpl(
    private val repository: CancelPaymentRepository
) : CancelPaymentInteractor {
    override fun cancelPayment(orderId: String, onResponse: (CancelPaymentResponse) -> Unit) {
        repository.cancelPayment(orderId, onResponse)
    }
}
