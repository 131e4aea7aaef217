package com.alranix.additional_caltatix.root.network

import com.alranix.additional_caltatix.root.model.UserCardsResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The card service's card calls. Paths are relative to ApiSettings.baseUrl.
 */
interface CardPurchaseService {

    @GET("cards")
    suspend fun getUserCards(): UserCardsResponse

    @GET("cards/{cardId}/transactions")
    suspend fun getTransactions(
        @Path("cardId") cardId: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Map<String, Any?>

    /** Cancels the user's pending card payment. */
    @POST("payments/cancel")
    suspend fun cancelPayment(): Any

    @POST("cards/{cardId}/freeze")
    suspend fun freezeCard(@Path("cardId") cardId: Int): Map<String, Any?>

    @POST("cards/{cardId}/unfreeze")
    suspend fun unfreezeCard(@Path("cardId") cardId: Int): Map<String, Any?>
}
