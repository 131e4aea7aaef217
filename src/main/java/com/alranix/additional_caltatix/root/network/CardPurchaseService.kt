package com.alranix.additional_caltatix.root.network

import com.alranix.additional_caltatix.account.setup_pay_for_card.data.model.RequestPayForCardResponseModel
import com.alranix.additional_caltatix.root.model.UserCardsResponse
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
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

    /** Opens a payment for a new card of layout providerId; the reply holds the deposit address. */
    @FormUrlEncoded
    @POST("payments/card")
    suspend fun requestPayForCard(
        @Field("provider_id") providerId: Int,
        @Field("network") network: String,
        @Field("currency") currency: String,
        @Field("amount") amount: Int
    ): RequestPayForCardResponseModel

    /** Cancels the user's pending card payment. */
    @POST("payments/cancel")
    suspend fun cancelPayment(): Any

    @POST("cards/{cardId}/freeze")
    suspend fun freezeCard(@Path("cardId") cardId: Int): Map<String, Any?>

    @POST("cards/{cardId}/unfreeze")
    suspend fun unfreezeCard(@Path("cardId") cardId: Int): Map<String, Any?>

    /** Sets the card's PIN (4 or 6 digits). */
    @FormUrlEncoded
    @POST("cards/{cardId}/pin")
    suspend fun setCardPin(@Path("cardId") cardId: Int, @Field("pin") pin: String): Map<String, Any?>

    /** Opens a top-up of the card; the reply holds the deposit address. */
    @FormUrlEncoded
    @POST("cards/{cardId}/top_up")
    suspend fun topUpCard(
        @Path("cardId") cardId: String,
        @Field("network") network: String,
        @Field("currency") currency: String
    ): RequestPayForCardResponseModel

    /** One transaction's details as TransactionDecoder reads them: {"type": ..., "data": "<JSON text>"}. */
    @GET("cards/{cardId}/transactions/{transactionId}")
    suspend fun getTransactionDetails(
        @Path("cardId") cardId: Int,
        @Path("transactionId") transactionId: Int
    ): ResponseBody
}
