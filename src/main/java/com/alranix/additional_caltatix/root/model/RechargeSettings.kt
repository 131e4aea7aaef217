package com.alranix.additional_caltatix.root.model

import com.alranix.additional_caltatix.account.setup_pay_for_card.data.model.RequestPayForCardResponseModel

/**
 * A requested payment as the pay screens show it: the server's deposit details (payModel) and the
 * settings it was requested with.
 */
data class RechargeSettings(
    val payModel: RequestPayForCardResponseModel,
    val selectedNetwork: String,
    val selectedCurrency: String,
    val minPay: Int,
    val maxPay: Int,
    val isPhysicalCard: Boolean,
    val tronGasFee: Double
) {
    /** The token standard that [network] takes, e.g. "TRC20". */
    fun getCurrencyCode(network: String): String = ChainData.getShortName(network)
}
