/*
 * Holds the required tags list and relay URL, sent as JSON under the keys tags and relayUrl.
 */
package com.walletconnect.android.history.network.model.register

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RegisterBody(
    @Json(name = "tags")
    val tags: List<String>,
    @Json(name = "relayUrl")
    val relayUrl: String,
)
