package com.walletconnect.android.internal.common.model

import com.squareup.moshi.Json

/**
 * One stored relay message; every field is required. It has no generated adapter: a Moshi built with
 * KotlinJsonAdapterFactory reads and writes it.
 */
data class HistoryMessage(
    @Json(name = "topic")
    val topic: String,
    @Json(name = "message")
    val message: String,
    @Json(name = "method")
    val method: String,
    @Json(name = "message_id")
    val messageId: String,
    @Json(name = "client_id")
    val clientId: String,
)
