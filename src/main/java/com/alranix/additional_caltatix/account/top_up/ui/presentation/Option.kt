package com.alranix.additional_caltatix.account.top_up.ui.presentation

/** A currency to pay in, e.g. "USDT". */
data class Option(val text: String)
