/*
 * Holds the user's referral counts and amounts. Through RewardMapping, it also holds one LevelData
 * for each of four levels, level1 to level4.
 */
package com.alranix.additional_caltatix.account.referral_program.data.model

/** The user's referral program standing, as GET referral/info returns it. */
data class ReferralInfo(
    val referral_program_level: Int,
    val total_referrals_count: Int,
    val current_active_referrals: Int,
    val minimum_withdrawal_amount: Double,
    val total_referral_earnings: Double,
    val available_referral_balance: Double,
    val total_withdrawn_earnings: Double,
    val reward_mapping: RewardMapping
)

data class RewardMapping(val level1: LevelData, val level2: LevelData, val level3: LevelData, val level4: LevelData)
