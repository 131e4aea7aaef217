/*
 * State of a referral claim request: Null, Loading, Success with a string, or Error with a
 * message.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.model

sealed class RequestClaimScreenState {
    object Null : RequestClaimScreenState()
    object Loading : RequestClaimScreenState()
    data class Success(val data: String) : RequestClaimScreenState()
    data class Error(val message: String) : RequestClaimScreenState()
}
