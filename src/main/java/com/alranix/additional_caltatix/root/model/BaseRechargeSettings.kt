package com.alranix.additional_caltatix.root.model

/**
 * What the user chose before a payment is requested: network id, currency, the amount to pay
 * (minPay) and the most that may be paid (maxPay), whether the card is physical, and the Tron gas
 * fee included in minPay when paying on Tron.
 */
data class BaseRechargeSettings(
    val selectedNetwork: String,
    val selectedCurrency: String,
    val minPay: Int,
    val maxPay: Int,
    val isPhysicalCard: Boolean,
    val tronGasFee: Double
)
