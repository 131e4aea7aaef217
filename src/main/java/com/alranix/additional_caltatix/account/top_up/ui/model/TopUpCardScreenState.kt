package com.alranix.additional_caltatix.account.top_up.ui.model

import com.alranix.additional_caltatix.root.model.RechargeSettings

/** A top-up request: its deposit details and settings once the server has opened it. */
sealed class TopUpCardScreenState {
    object Null : TopUpCardScreenState()
    object Loading : TopUpCardScreenState()
    data class Error(val message: String) : TopUpCardScreenState()
    data class Success(val settings: RechargeSettings) : TopUpCardScreenState()
}
