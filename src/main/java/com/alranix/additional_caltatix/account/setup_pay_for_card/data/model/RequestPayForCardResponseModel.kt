package com.alranix.additional_caltatix.account.setup_pay_for_card.data.model

import com.google.gson.annotations.SerializedName

/**
 * The server's deposit details for a requested payment: the address to pay to, its QR code as a
 * "data:image/png;base64,..." PNG, and the network id.
 */
data class RequestPayForCardResponseModel(
    @SerializedName("qr")
    val qr: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("network")
    val network: String
)
