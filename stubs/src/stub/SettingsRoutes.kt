package stub

/** Change e-mail and change password of the logged-in user, each confirmed by a mailed code. */
fun StubServer.settingsRoutes() {
    route("POST", "account/change_email") { call ->
        val email = ownEmail(call, "email")
        state.sendCode(mailer, "change_email", email)
        mapOf("email" to email, "message" to "A code was sent to $email")
    }
    route("POST", "account/verify_change_email") { call ->
        val oldEmail = ownEmail(call, "old_email")
        val newEmail = call.str("new_email").trim()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(newEmail)) throw StubError(422, "Invalid e-mail")
        if (state.findAccount(newEmail).let { it != null && it !== call.user() }) throw StubError(409, "E-mail already in use")
        if (!state.useCode("change_email", oldEmail, call.str("code"))) throw StubError(400, "Invalid code")
        call.user().email = newEmail
        mapOf("message" to "Your e-mail is now $newEmail")
    }
    route("POST", "account/change_password") { call ->
        val email = ownEmail(call, "email")
        if (call.str("old_password") != call.user().password) throw StubError(400, "Wrong password")
        state.sendCode(mailer, "change_password", email)
        mapOf("email" to email, "message" to "A code was sent to $email")
    }
    route("POST", "account/verify_change_password") { call ->
        val email = ownEmail(call, "email")
        val newPassword = call.str("new_password")
        if (!state.useCode("change_password", email, call.str("code"))) throw StubError(400, "Invalid code")
        call.user().password = newPassword
        state.issueTokens(call.user()) + ("message" to "Your password has been changed")
    }
}

/** The body's [field], which must be the caller's own e-mail. */
private fun ownEmail(call: StubServer.Call, field: String): String {
    val email = call.str(field).trim()
    if (!email.equals(call.user().email, ignoreCase = true)) throw StubError(400, "E-mail does not match the account")
    return email
}
