/*
 * State of loading referral earnings. It has no idle Null case, so it starts at Loading; Success
 * carries the earnings list.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.model

import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralEarnings

sealed class GetReferralEarningsScreenState {
    object Loading : GetReferralEarningsScreenState()
    data class Success(val earnings: ReferralEarnings) : GetReferralEarningsScreenState()
    data class Error(val message: String) : GetReferralEarningsScreenState()
}
