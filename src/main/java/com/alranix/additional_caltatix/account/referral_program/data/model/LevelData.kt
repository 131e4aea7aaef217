package com.alranix.additional_caltatix.account.referral_program.data.model

/**
 * The rewards of one referral level: percentages for a referral's card order, card recharge and
 * second-line activity, and the active referrals needed to move up from this level.
 */
data class LevelData(
    val card_order: Double,
    val second_line: Float,
    val card_recharge: Double = 0.0,
    val upgrade_required_refs: Int = 0
)
