package com.alranix.additional_caltatix.root.model

import com.google.gson.annotations.SerializedName

/**
 * The token pair the server returns once an e-mail code is verified (or a token is refreshed).
 */
data class VerificationSuccessModel(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("token_type")
    val tokenType: String = "bearer"
)
