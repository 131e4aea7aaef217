package com.alranix.additional_caltatix.account.card_variants.data.model

/**
 * The card catalogue: the card types, the tokens and networks payments are taken in, the user's
 * unpaid subscription debt, the gas fee added to payments on Tron, and the monthly card fee.
 */
data class CardVariantsModel(
    val card_layouts: List<CardLayout>,
    val available_tokens: List<String>,
    val available_networks: List<String>,
    val subscription_debt: Int,
    val tronGasFee: Double,
    val monthly_fee: Double?
)
