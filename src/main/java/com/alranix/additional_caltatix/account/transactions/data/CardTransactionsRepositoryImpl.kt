/*
 * Fetches card transactions and single transaction details from the purchase service on
 * IO-dispatcher coroutines. Each outcome is reported through a callback that is invoked on that
 * background thread. The list call walks an untyped response map and coerces each entry into
 * CardListTransactions, defaulting missing or mistyped fields. It wraps the entries in Success,
 * while a failed request or a malformed list shape yields Error. The details call decodes the raw
 * response body and reports the outcome as a Kotlin Result.
 */
package com.alranix.additional_caltatix.account.transactions.data

import android.util.Log

import com.alranix.additional_caltatix.account.transactions.domain.api.CardTransactionsRepository
import com.alranix.additional_caltatix.account.transactions.domain.model.CardListTransactions
import com.alranix.additional_caltatix.account.transactions.domain.model.CardListTransactionsResponse
import com.alranix.additional_caltatix.account.transactions.domain.model.TransactionDetail
import com.alranix.additional_caltatix.root.network.CardPurchaseService
import com.alranix.additional_caltatix.root.tokens.model.Card
import com.alranix.additional_caltatix.root.tokens.model.TransactionDecoder
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CardTransactionsRepositoryImpl(
    private val cardPurchaseService: CardPurchaseService,
    private val gson: Gson
) : CardTransactionsRepository {
    private val TAG = "CardTransactionsRepo"

    override fun getTransactionsList(
        card: Card,
        page: Int,
        limit: Int,
        onResponse: (CardListTransactionsResponse) -> Unit
    ) {
        // A fresh scope is created for each call and is not kept, so nothing here cancels the
        // request once it starts.
        CoroutineScope(Dispatchers.IO).launch {
            try {

                // Only card.id is taken from the card. The page and limit values pass straight to
                // the service.
                val response = cardPurchaseService.getTransactions(card.id, page, limit)
                Log.d(TAG, "Получен ответ: $response")

                // The list sits under "data" (with "next_page"). A missing or non-list
                // "transactions" value gives an empty Success rather than an Error.
                val transactionsList = (response["data"] as? Map<*, *>)?.get("transactions") as? List<*> ?: emptyList<Any>()
                Log.d(TAG, "Найдено транзакций: ${transactionsList.size}")

                val transactions = transactionsList.mapNotNull { transaction ->
                    // A non-map entry fails the whole request; a null entry is logged and skipped
                    val transactionMap = transaction as Map<*, *>?
                    try {
                        // Numeric fields accept numbers or numeric strings. For example, an id of
                        // 42.0 becomes 42 and "17" becomes 17, while unparsable text becomes 0.
                        // Text fields default to an empty string.
                        CardListTransactions(
                            id = when (val id = transactionMap!!["id"]) {
                                is Number -> id.toInt()
                                is String -> id.toIntOrNull() ?: 0
                                else -> 0
                            },
                            title = transactionMap["title"] as? String ?: "",
                            change_amount = when (val amount = transactionMap["change_amount"]) {
                                is Number -> amount.toDouble()
                                is String -> amount.toDoubleOrNull() ?: 0.0
                                else -> 0.0
                            },
                            type = transactionMap["type"] as? String ?: "",
                            created = transactionMap["created"] as? String ?: "",
                            status = transactionMap["status"] as? String ?: ""
                        )
                    } catch (e: Exception) {
                        Log.e(TAG, "Ошибка преобразования транзакции: ${e.message}")
                        Log.e(TAG, "Данные транзакции: $transaction")
                        // Returning null lets mapNotNull drop only this entry, while the rest of
                        // the list still succeeds.
                        null
                    }
                }
                
                Log.d(TAG, "Успешно преобразовано транзакций: ${transactions.size}")
                // The reported count can be smaller than the raw list size when entries were
                // skipped.
                onResponse(CardListTransactionsResponse.Success(transactions))
            } catch (e: Exception) {
                Log.e(TAG, "Ошибка получения транзакций: ${e.message}")
                // Falls back to a fixed text when the exception carries no message.
                onResponse(CardListTransactionsResponse.Error(e.message ?: "Неизвестная ошибка"))
            }
        }
    }

    /**
     * The Result is a failure if the request, reading the body or decoding throws, or if the
     * decoded value is not a TransactionDetail.
     */
    override fun getTransactionDetails(cardId: Int, transactionId: Int, onResponse: (Result<TransactionDetail>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            onResponse(runCatching {
                val json = cardPurchaseService.getTransactionDetails(cardId, transactionId).string()
                // FAILURE and ATM transactions have no details to show.
                TransactionDecoder.decode(json) as? TransactionDetail ?: error("No details for this transaction")
            })
        }
    }
}
