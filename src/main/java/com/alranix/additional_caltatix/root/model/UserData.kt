package com.alranix.additional_caltatix.root.model

import com.google.gson.annotations.SerializedName

/**
 * The logged-in user's account data: e-mail, own referral code, KYC status and whether a phone
 * number is verified (mobileDidSet 0 = not verified).
 */
data class UserData(
    @SerializedName("email")
    val email: String,
    @SerializedName("referral_code")
    val referralCode: String,
    @SerializedName("kyc_status")
    val kycStatus: String?,
    @SerializedName("mobile_did_set")
    val mobileDidSet: Int
)
