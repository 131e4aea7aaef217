/*
 * Cancels a card payment on the IO dispatcher and reports Success or Error through onResponse,
 * which therefore runs on a background thread. The service reply is read as a map, and the steps
 * below decide which outcome it gives.
 */
package com.alranix.additional_caltatix.account.pay_for_card.data

import android.util.Log

import com.alranix.additional_caltatix.account.pay_for_card.domain.api.CancelPaymentRepository
import com.alranix.additional_caltatix.account.pay_for_card.domain.model.CancelPaymentResponse
import com.alranix.additional_caltatix.root.network.CardPurchaseService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CancelPaymentRepositoryImpl (
    private val cardPurchaseService: CardPurchaseService
) : CancelPaymentRepository {

    override fun cancelPayment(orderId: String, onResponse: (CancelPaymentResponse) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d("CancelPaymentRepo", "Отмена платежа для заказа: $orderId")

                val response = cardPurchaseService.cancelPayment()

                // A reply that is not a map throws ClassCastException here, and the catch below
                // turns it into an Error.
                val responseBody = response as Map<*, *>
                val success = responseBody["success"] as? Boolean

                // The message check is an OR. Example: {success=false, message="Order cancelled
                // successfully"} still counts as success.
                if (success == true || (responseBody["message"] as? String)?.contains("successfully") == true) {
                    Log.d("CancelPaymentRepo", "Платеж успешно отменен")
                    onResponse(CancelPaymentResponse.Success)
                } else {
                    val errorMessage = responseBody["message"] as? String ?: "Неизвестная ошибка при отмене платежа"
                    Log.e("CancelPaymentRepo", "Ошибка отмены платежа: $errorMessage")
                    onResponse(CancelPaymentResponse.Error(errorMessage))
                }

            } catch (e: Exception) {
                Log.e("CancelPaymentRepo", "Исключение при отмене платежа: ${e.message}")
                // Falls back to a generic text when the exception carries no message.
                onResponse(CancelPaymentResponse.Error(e.message ?: "Неизвестная ошибка"))
            }
        }
    }
}
