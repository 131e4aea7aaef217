package stub

/**
 * Onboarding: registration, login and password recovery, each confirmed with a one-time code
 * e-mailed through the mailer; a confirmed code brings the account's tokens.
 */
fun StubServer.authRoutes() {
    // Registrations waiting for their code: e-mail (lower case) to password and referral code.
    val pending = mutableMapOf<String, Pair<String, String?>>()

    fun codeSent(email: String) = mapOf("email" to email, "message" to "A code was sent to $email")

    route("POST", "auth/register", auth = false) { call ->
        val email = call.str("email")
        if (state.findAccount(email) != null) throw StubError(400, "This e-mail is already registered")
        // A new code asked for without the referral id keeps the one given first.
        val referral = call.optStr("referral_id") ?: pending[email.lowercase()]?.second
        pending[email.lowercase()] = call.str("password") to referral
        state.sendCode(mailer, "register", email)
        codeSent(email)
    }
    route("POST", "auth/register/verify", auth = false) { call ->
        val email = call.str("email")
        val registration = pending[email.lowercase()] ?: throw StubError(400, "No registration waits for this e-mail")
        if (!state.useCode("register", email, call.str("code"))) throw StubError(400, "Invalid code")
        pending.remove(email.lowercase())
        state.issueTokens(state.addAccount(email, registration.first, registration.second))
    }
    route("POST", "auth/login", auth = false) { call ->
        val account = state.findAccount(call.str("email"))
        if (account == null || account.password != call.str("password")) throw StubError(400, "Invalid credentials")
        state.sendCode(mailer, "login", account.email)
        codeSent(account.email)
    }
    route("POST", "auth/login/verify", auth = false) { call ->
        val account = state.findAccount(call.str("email"))
        if (account == null || !state.useCode("login", account.email, call.str("code"))) throw StubError(400, "Invalid code")
        state.issueTokens(account)
    }
    route("POST", "auth/recover_password", auth = false) { call ->
        val account = state.findAccount(call.str("email")) ?: throw StubError(404, "No account has this e-mail")
        state.sendCode(mailer, "recover_password", account.email)
        codeSent(account.email)
    }
    route("POST", "auth/recover_password/verify", auth = false) { call ->
        val account = state.findAccount(call.str("email"))
        if (account == null || !state.useCode("recover_password", account.email, call.str("code"))) {
            throw StubError(400, "Invalid code")
        }
        account.password = call.str("new_password")
        state.issueTokens(account)
    }
}
