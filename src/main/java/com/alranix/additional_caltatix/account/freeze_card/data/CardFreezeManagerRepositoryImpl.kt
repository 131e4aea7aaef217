/*
 * Sends freeze and unfreeze requests for a card to CardPurchaseService and reports each outcome to
 * a callback as a CardFreezeManagerResponse. Both methods take the same path. They parse the
 * string ID to Int, make the service call on a new IO coroutine, and treat the returned map as a
 * success only when its "message" entry equals "success". They then switch to the Main dispatcher
 * before calling onResult. The methods return at once, so the caller learns the result only
 * through onResult, and the injected service is the only state they share.
 */
package com.alranix.additional_caltatix.account.freeze_card.data

import android.util.Log
import com.alranix.additional_caltatix.account.freeze_card.domain.api.CardFreezeManagerRepository
import com.alranix.additional_caltatix.account.freeze_card.domain.model.CardFreezeManagerResponse
import com.alranix.additional_caltatix.root.network.CardPurchaseService
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no state of its own apart from the service, so both methods can run at the same time
 * without sharing anything.
 */
class CardFreezeManagerRepositoryImpl(private val cardPurchaseService: CardPurchaseService) : CardFreezeManagerRepository  {

    /**
     * Заморозить карту
     * @param cardId ID карты
     * @param onResult Callback для результата операции
     */
    override fun freezeCard(cardId: String, onResult: (CardFreezeManagerResponse) -> Unit) {
        Log.d("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): начинаем замораживание карты $cardId")
        // Each call creates a new scope whose Job is never stored. Nothing here can cancel the
        // request, and freezeCard returns before the request finishes.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Преобразуем строковый ID в Int для API
                val cardIdInt = cardId.toIntOrNull()
                // toIntOrNull gives null for blank, non-numeric or out-of-range text. For example,
                // "42" becomes 42, while "abc" and "3000000000" become null. For null the service
                // is never called, and the caller gets the fixed invalid-ID error.
                if (cardIdInt == null) {
                    Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): ошибка конвертации cardId в Int")
                    withContext(Dispatchers.Main) {
                        onResult(CardFreezeManagerResponse.Error("Некорректный ID карты"))
                    }
                    // Ends only the coroutine; the enclosing freezeCard call has already returned.
                    return@launch
                }
                
                Log.d("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): отправляем запрос в API, cardId=$cardIdInt")
                
                // This inner try keeps network failures apart from the outer catch. The first
                // matching catch wins, so the specific exception types must stay above the general
                // Exception.
                try {
                    // Вызываем API для заморозки карты
                    val response = cardPurchaseService.freezeCard(cardIdInt)
                    Log.d("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): получен ответ от API: $response")
                    Log.d("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): ключи в ответе: ${response.keys}")
                    
                    // The check is exact and case-sensitive. For example, {"message": "success"}
                    // gives Success, while {"message": "Success"}, {"detail": "..."} or an empty
                    // map all give the generic error.
                    if (response.containsKey("message") && response["message"] == "success") {
                        Log.d("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): карта успешно заморожена")
                        withContext(Dispatchers.Main) {
                            onResult(CardFreezeManagerResponse.Success("Карта успешно заморожена"))
                        }
                    } else {
                        Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): ошибка в ответе API, отсутствует успешное сообщение")
                        // "detail" is only written to the log; the callback always gets the fixed
                        // error text, never the server's detail.
                        if (response.containsKey("detail")) {
                            Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): детали ошибки: ${response["detail"]}")
                        }
                        
                        withContext(Dispatchers.Main) {
                            onResult(CardFreezeManagerResponse.Error("Ошибка при замораживании карты"))
                        }
                    }
                } catch (e: UnknownHostException) {
                    Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): проблема с подключением к интернету", e)
                    withContext(Dispatchers.Main) {
                        onResult(CardFreezeManagerResponse.Error("Проверьте подключение к интернету"))
                    }
                } catch (e: SocketTimeoutException) {
                    Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): превышено время ожидания ответа от сервера", e)
                    withContext(Dispatchers.Main) {
                        onResult(CardFreezeManagerResponse.Error("Сервер не отвечает, попробуйте позже"))
                    }
                } catch (e: Exception) {
                    Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): исключение при вызове API", e)
                    withContext(Dispatchers.Main) {
                        onResult(CardFreezeManagerResponse.Error("Ошибка сети: ${e.message}"))
                    }
                }
            } catch (e: Exception) {
                Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.freezeCard(): исключение при замораживании карты", e)
                withContext(Dispatchers.Main) {
                    onResult(CardFreezeManagerResponse.Error(e.message ?: "Неизвестная ошибка"))
                }
            }
        }
    }

    /**
     * Разморозить карту
     * @param cardId ID карты
     * @param onResult Callback для результата операции
     */
    override fun unfreezeCard(cardId: String, onResult: (CardFreezeManagerResponse) -> Unit) {
        // Follows freezeCard step for step; only the service method and the success and failure
        // texts differ, so a change to one method usually belongs in both.
        Log.d("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): начинаем размораживание карты $cardId")
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Преобразуем строковый ID в Int для API
                val cardIdInt = cardId.toIntOrNull()
                // As in freezeCard, an ID that cannot be parsed to Int stops here, before any
                // network call.
                if (cardIdInt == null) {
                    Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): ошибка конвертации cardId в Int")
                    withContext(Dispatchers.Main) {
                        onResult(CardFreezeManagerResponse.Error("Некорректный ID карты"))
                    }
                    return@launch
                }
                
                Log.d("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): отправляем запрос в API, cardId=$cardIdInt")
                
                try {
                    // Вызываем API для размораживания карты
                    val response = cardPurchaseService.unfreezeCard(cardIdInt)
                    Log.d("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): получен ответ от API: $response")
                    Log.d("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): ключи в ответе: ${response.keys}")
                    
                    // Only the exact string "success" under "message" counts as an unfreeze. Any
                    // other value or a missing key goes to the else branch.
                    if (response.containsKey("message") && response["message"] == "success") {
                        Log.d("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): карта успешно разморожена")
                        withContext(Dispatchers.Main) {
                            onResult(CardFreezeManagerResponse.Success("Карта успешно разморожена"))
                        }
                    } else {
                        Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): ошибка в ответе API, отсутствует успешное сообщение")
                        if (response.containsKey("detail")) {
                            Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): детали ошибки: ${response["detail"]}")
                        }
                        
                        withContext(Dispatchers.Main) {
                            onResult(CardFreezeManagerResponse.Error("Ошибка при размораживании карты"))
                        }
                    }
                } catch (e: UnknownHostException) {
                    Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): проблема с подключением к интернету", e)
                    withContext(Dispatchers.Main) {
                        onResult(CardFreezeManagerResponse.Error("Проверьте подключение к интернету"))
                    }
                } catch (e: SocketTimeoutException) {
                    Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): превышено время ожидания ответа от сервера", e)
                    withContext(Dispatchers.Main) {
                        onResult(CardFreezeManagerResponse.Error("Сервер не отвечает, попробуйте позже"))
                    }
                } catch (e: Exception) {
                    Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): исключение при вызове API", e)
                    withContext(Dispatchers.Main) {
                        onResult(CardFreezeManagerResponse.Error("Ошибка сети: ${e.message}"))
                    }
                }
            } catch (e: Exception) {
                Log.e("CaltatixTag", "CardFreezeManagerRepositoryImpl.unfreezeCard(): исключение при размораживании карты", e)
                withContext(Dispatchers.Main) {
                    onResult(CardFreezeManagerResponse.Error(e.message ?: "Неизвестная ошибка"))
                }
            }
        }
    }
}
