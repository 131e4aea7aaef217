package com.walletconnect.android.echo.network.model

import com.squareup.moshi.Json

/**
 * The entries of a server reply's errors and fields lists; every field is required. They have no
 * generated adapters: a Moshi built with KotlinJsonAdapterFactory reads and writes them.
 */
object EchoResponse {
    data class Error(
        @Json(name = "message")
        val message: String,
        @Json(name = "name")
        val name: String,
    )

    data class Field(
        @Json(name = "description")
        val description: String,
        @Json(name = "field")
        val field: String,
        @Json(name = "location")
        val location: String,
    )
}
