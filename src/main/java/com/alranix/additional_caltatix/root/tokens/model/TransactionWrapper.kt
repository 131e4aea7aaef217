package com.alranix.additional_caltatix.root.tokens.model

import com.google.gson.annotations.SerializedName

/**
 * data must arrive as a JSON string, not a nested object, or parsing fails.
 */
data class TransactionWrapper(
    @SerializedName("type")
    val type: TransactionType,

    @SerializedName("data")
    val data: String  // Сырой JSON, который нужно парсить в зависимости от типа
)
