/*
 * Reply to a register call: status is a required string, while the errors and fields lists, typed
 * from EchoResponse, may be null.
 */
package com.walletconnect.android.history.network.model.register

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.walletconnect.android.echo.network.model.EchoResponse

@JsonClass(generateAdapter = true)
internal data class RegisterResponse(
    @Json(name = "errors")
    val errors: List<EchoResponse.Error>?,
    @Json(name = "fields")
    val fields: List<EchoResponse.Field>?,
    @Json(name = "status")
    val status: String,
)
