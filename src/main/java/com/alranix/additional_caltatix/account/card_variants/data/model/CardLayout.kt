package com.alranix.additional_caltatix.account.card_variants.data.model

/**
 * A card type the service offers. card_type "Physics" is a physical card (delivered by post);
 * kycType is "FULL_KYC", "PHONE_REQUIRED" or "NO_KYC"; blockedCodes are the phone country codes
 * (e.g. "+7") the card is not issued to; isEnabled 1 means it can be ordered now.
 */
data class CardLayout(
    val provider_id: Int,
    val name: String,
    val card_type: String,
    val price: Double,
    val recharge_min_amount: Int,
    val recharge_max_amount: Int,
    val isEnabled: Int,
    val kycType: String?,
    val blockedCodes: List<String>?,
    val card_image_id: Int?
)
