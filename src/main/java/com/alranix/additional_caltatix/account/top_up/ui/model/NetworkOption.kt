package com.alranix.additional_caltatix.account.top_up.ui.model

/** A network to pay on: its short name as shown (e.g. "TRC20") and its id (e.g. "tron"). */
data class NetworkOption(val displayText: String, val value: String)
