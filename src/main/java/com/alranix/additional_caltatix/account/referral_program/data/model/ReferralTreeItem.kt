package com.alranix.additional_caltatix.account.referral_program.data.model

/** A user who registered with a referral code: their own code, referral count, activity and level. */
data class ReferralTreeItem(
    val referral_code: String,
    val total_referrals: Int,
    val active: Boolean,
    val level: Int
)

/** The users who registered with one referral code. */
data class ReferralsTree(val referrals: List<ReferralTreeItem>)
