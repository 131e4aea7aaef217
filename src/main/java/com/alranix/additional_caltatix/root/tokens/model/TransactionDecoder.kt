/*
 * Turns a two-level JSON envelope into a typed transaction detail: the outer object is read as a
 * TransactionWrapper, and its type picks the class that the inner data string is parsed into.
 * Callers get Any? and must check the concrete type.
 */
package com.alranix.additional_caltatix.root.tokens.model

import com.alranix.additional_caltatix.account.transactions.domain.model.PurchaseTransactionDetail
import com.alranix.additional_caltatix.account.transactions.domain.model.RechargeTransactionDetail
import com.google.gson.Gson

object TransactionDecoder {
    private val gson = Gson()

    fun decode(json: String): Any? {
        return try {
            // Because data is a String field, the payload must arrive as a JSON-encoded string,
            // and a nested object makes Gson throw.
            val wrapper = gson.fromJson(json, TransactionWrapper::class.java)

            when (wrapper.type) {
                TransactionType.RECHARGE -> {
                    gson.fromJson(wrapper.data, RechargeTransactionDetail::class.java)
                }
                TransactionType.PURCHASE -> {
                    gson.fromJson(wrapper.data, PurchaseTransactionDetail::class.java)
                }
                TransactionType.REFUND -> {
                    gson.fromJson(wrapper.data, RechargeTransactionDetail::class.java)
                }
                TransactionType.FAILURE -> {
                    // Обработка ошибки если нужно
                    null
                }
                TransactionType.ATM -> {
                    // Обработка ATM транзакций если нужно
                    null
                }
            }
        } catch (e: Exception) {
            // Every parse or null-type failure ends here, so callers only ever see null.
            e.printStackTrace()
            null
        }
    }
}
