package stub

/** The account data and the event stream of the logged-in user. */
fun StubServer.accountRoutes() {
    route("GET", "user/me") { call ->
        val account = call.user()
        mapOf(
            "email" to account.email,
            "referral_code" to account.referralCode,
            "kyc_status" to account.kycStatus,
            "mobile_did_set" to account.mobileDidSet
        )
    }
    route("GET", "events") { call ->
        events.open(call.user(), call.exchange)
        Streamed
    }
}
