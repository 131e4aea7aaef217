/*
 * State of sending the partner promotion form: Null when idle, Loading, Success with a string, or
 * Error carrying its message.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.model

sealed class SubmitPartnerPromotionScreenState {
    object Null : SubmitPartnerPromotionScreenState()
    object Loading : SubmitPartnerPromotionScreenState()
    data class Success(val data: String) : SubmitPartnerPromotionScreenState()
    data class Error(val message: String) : SubmitPartnerPromotionScreenState()
}
