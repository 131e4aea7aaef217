package com.alranix.additional_caltatix.kyc.ui.model

/** Where the user's identity verification (KYC) stands. */
enum class VerificationStatus {
    PENDING, REJECTED, APPROVED;

    companion object {
        /** The status for the server's kyc_status; null while the user has sent no data. */
        fun from(kycStatus: String?): VerificationStatus? = when (kycStatus) {
            "PENDING", "PROCESSING" -> PENDING
            "REJECT", "REJECTED" -> REJECTED
            "PASS", "APPROVED" -> APPROVED
            else -> null
        }
    }
}
