package com.alranix.additional_caltatix.account.referral_program.data.model

/** One entry of the referral rewards history; [created] is an ISO-8601 date-time. */
data class Item(
    val type: String,
    val created: String,
    val amount: Double
)

data class ReferralEarnings(val items: List<Item>)
