package com.alranix.additional_caltatix.account.setup_pay_for_card.utils

/**
 * How a payment currency is offered and shown. Cards are paid in tokens; the networks' own coins
 * (listed by the service because they pay the gas) are not offered.
 */
object CurrencyDisplayUtils {
    private val hiddenCurrencies = setOf("TRX", "ETH", "BNB")

    fun isCurrencyHidden(currency: String): Boolean = currency.uppercase() in hiddenCurrencies

    /** "USDT TRC20" for USDT on the TRC20 network; empty (the line is left out) without a currency. */
    fun getCurrencyDisplayText(fromCurrency: String, selectedNetwork: String): String =
        if (fromCurrency.isBlank()) "" else "$fromCurrency $selectedNetwork".trim()
}
