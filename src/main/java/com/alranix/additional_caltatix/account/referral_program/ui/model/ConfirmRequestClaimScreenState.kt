/*
 * UI state of confirming a referral claim: idle, loading, success carrying a string, or error
 * carrying its message.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.model

sealed class ConfirmRequestClaimScreenState {
    object Null : ConfirmRequestClaimScreenState()
    object Loading : ConfirmRequestClaimScreenState()
    data class Success(val data: String) : ConfirmRequestClaimScreenState()
    data class Error(val message: String) : ConfirmRequestClaimScreenState()
}
