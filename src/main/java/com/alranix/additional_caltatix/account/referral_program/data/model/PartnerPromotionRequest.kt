package com.alranix.additional_caltatix.account.referral_program.data.model

/** The partner promotion application form. */
data class PartnerPromotionRequest(
    val name: String,
    val email: String,
    val contactInfo: String,
    val country: String,
    val link: String,
    val promotionPlan: String,
    val resource: String
)
