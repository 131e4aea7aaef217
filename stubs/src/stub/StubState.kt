package stub

import java.security.SecureRandom

/**
 * A user of the card service. [referredBy] is the referral code given at registration.
 */
class Account(val id: Int, var email: String, var password: String, val referralCode: String, val referredBy: String?) {
    var kycStatus: String? = null
    var mobileDidSet = 0
}

/**
 * The server's accounts, tokens and one-time codes. Callers hold the lock on this object.
 */
class StubState {
    val accounts = mutableListOf<Account>()
    val cards = mutableListOf<StubCard>()
    private val accessTokens = mutableMapOf<String, Account>()
    private val refreshTokens = mutableMapOf<String, Account>()
    private val codes = mutableMapOf<Pair<String, String>, String>()
    private val random = SecureRandom()

    fun findAccount(email: String): Account? = accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }

    fun accountForToken(token: String?): Account? = token?.let { accessTokens[it] }

    fun addAccount(email: String, password: String, referredBy: String?): Account {
        val account = Account(accounts.size + 1, email, password, randomString(8), referredBy)
        accounts += account
        return account
    }

    /** A new token pair for [account], as the app's VerificationSuccessModel reads it. */
    fun issueTokens(account: Account): Map<String, String> {
        val access = randomString(32)
        val refresh = randomString(32)
        accessTokens[access] = account
        refreshTokens[refresh] = account
        return mapOf("access_token" to access, "refresh_token" to refresh, "token_type" to "bearer")
    }

    /** Makes a 6-digit code for [purpose] (e.g. "register") and [email] and mails it. */
    fun sendCode(mailer: Mailer, purpose: String, email: String): String {
        val code = (0 until 6).map { random.nextInt(10) }.joinToString("")
        codes[purpose to email.lowercase()] = code
        mailer.send(email, code)
        return code
    }

    /** True once, when [code] is the last code sent for [purpose] and [email]. */
    fun useCode(purpose: String, email: String, code: String): Boolean {
        val key = purpose to email.lowercase()
        if (codes[key] != code.trim()) return false
        codes.remove(key)
        return true
    }

    fun randomString(length: Int): String {
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        return (0 until length).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }
}
