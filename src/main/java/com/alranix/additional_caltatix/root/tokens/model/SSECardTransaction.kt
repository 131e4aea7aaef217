package com.alranix.additional_caltatix.root.tokens.model

import com.google.gson.annotations.SerializedName

/**
 * One transaction of a card, as the card JSON and the card's event stream carry it.
 */
data class SSECardTransaction(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("change_amount")
    val changeAmount: Double,
    @SerializedName("type")
    val type: String,
    @SerializedName("created")
    val created: String,
    @SerializedName("status")
    val transactionStatus: String
)
