/*
 * State of fetching the referrals tree: Null when idle, Loading, Success wrapping the
 * ReferralsTree, or Error with its message.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.model

import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralsTree

sealed class GetReferralsTreeScreenState {
    object Null : GetReferralsTreeScreenState()
    object Loading : GetReferralsTreeScreenState()
    data class Success(val data: ReferralsTree) : GetReferralsTreeScreenState()
    data class Error(val message: String) : GetReferralsTreeScreenState()
}
