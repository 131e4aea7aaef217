package com.walletconnect.android.history.network.model.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.walletconnect.android.internal.common.model.HistoryMessage

/**
 * A page of the history server's messages for topic. Only topic is required; nextId, messages and
 * direction stay null when they are absent or null in the JSON.
 */
@JsonClass(generateAdapter = true)
data class MessagesResponse(
    @Json(name = "topic")
    val topic: String,
    @Json(name = "nextId")
    val nextId: Long?,
    @Json(name = "messages")
    val messages: List<HistoryMessage>?,
    @Json(name = "direction")
    val direction: Direction?,
)
