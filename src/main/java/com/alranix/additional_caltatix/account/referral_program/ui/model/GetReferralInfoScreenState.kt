/*
 * State of fetching ReferralInfo: Null when idle, Loading while in flight, Success holding the
 * info, or Error holding the message to show.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.model

import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralInfo

sealed class GetReferralInfoScreenState {
    object Null : GetReferralInfoScreenState()
    object Loading : GetReferralInfoScreenState()
    data class Success(val info: ReferralInfo) : GetReferralInfoScreenState()
    data class Error(val message: String) : GetReferralInfoScreenState()
}
