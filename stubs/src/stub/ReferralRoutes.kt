package stub

import com.google.gson.JsonObject
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeParseException
import java.util.WeakHashMap

/** A confirmed claim of a referral balance to a wallet. */
class ReferralClaim(val amount: Double, val address: String, val created: Instant)

/** A partner promotion application, as the form sent it. */
class PartnerRequest(val account: Account, val fields: Map<String, String?>)

/** The referral program's own state: claims waiting for their code, confirmed claims, applications. */
class ReferralStore {
    val pendingClaims = mutableMapOf<Account, Pair<String, Double>>()
    val claims = mutableMapOf<Account, MutableList<ReferralClaim>>()
    val partnerRequests = mutableListOf<PartnerRequest>()
}

private val stores = WeakHashMap<StubState, ReferralStore>()

val StubState.referral: ReferralStore get() = synchronized(stores) { stores.getOrPut(this) { ReferralStore() } }

/**
 * The referral program: who registered with whose code, levels from active referrals (those who
 * hold a card), rewards from their card recharges at the rates of stubs/data/referral_rewards.json,
 * claims confirmed by an e-mailed code, and partner promotion applications.
 */
fun StubServer.referralRoutes() {
    route("GET", "referral/info") { call ->
        val user = call.user()
        val rules = referralRules()
        val earned = rewardsOf(user).sumOf { it.getValue("amount") as Double }
        val withdrawn = state.referral.claims[user].orEmpty().sumOf { it.amount }
        mapOf(
            "referral_program_level" to levelOf(user),
            "total_referrals_count" to referralsOf(user).size,
            "current_active_referrals" to referralsOf(user).count { isActive(it) },
            "minimum_withdrawal_amount" to rules.get("minimum_withdrawal_amount").asDouble,
            "total_referral_earnings" to earned,
            "available_referral_balance" to earned - withdrawn,
            "total_withdrawn_earnings" to withdrawn,
            "reward_mapping" to rules.getAsJsonObject("reward_mapping")
        )
    }
    route("GET", "referral/tree") { call -> mapOf("referrals" to referralsOf(call.user()).map { treeItem(it) }) }
    route("GET", "referral/tree/{code}") { call ->
        val referral = state.accounts.firstOrNull { it.referralCode == call.path("code") }
        if (referral == null || !isInTree(call.user(), referral)) throw StubError(404, "Not one of your referrals")
        mapOf("referrals" to referralsOf(referral).map { treeItem(it) })
    }
    route("GET", "referral/earnings") { call ->
        val from = call.query["date_from"]?.toLong() ?: Long.MIN_VALUE
        val to = call.query["date_to"]?.toLong() ?: Long.MAX_VALUE
        val user = call.user()
        val claims = state.referral.claims[user].orEmpty().map {
            mapOf("type" to "CLAIM", "created" to it.created.toString(), "amount" to -it.amount)
        }
        val items = (rewardsOf(user) + claims).filter { epochMillis(it.getValue("created") as String) in from..to }
        mapOf("items" to items.sortedByDescending { epochMillis(it.getValue("created") as String) })
    }
    route("POST", "referral/claim") { call ->
        val user = call.user()
        val address = call.str("address").trim()
        if (address.isEmpty()) throw StubError(422, "Enter a wallet address")
        val minimum = referralRules().get("minimum_withdrawal_amount").asDouble
        val balance = rewardsOf(user).sumOf { it.getValue("amount") as Double } -
            state.referral.claims[user].orEmpty().sumOf { it.amount }
        if (balance < minimum) throw StubError(400, "The minimum withdrawal amount is $minimum; your balance is $balance")
        state.referral.pendingClaims[user] = address to balance
        state.sendCode(mailer, "claim", user.email)
        mapOf("message" to "A verification code was sent to ${user.email}")
    }
    route("POST", "referral/claim/confirm") { call ->
        val user = call.user()
        val (address, amount) = state.referral.pendingClaims[user] ?: throw StubError(400, "No claim to confirm")
        if (!state.useCode("claim", user.email, call.str("code"))) throw StubError(400, "Invalid verification code")
        state.referral.pendingClaims.remove(user)
        state.referral.claims.getOrPut(user) { mutableListOf() } += ReferralClaim(amount, address, Instant.now())
        mapOf("message" to "Claim of $amount to $address confirmed")
    }
    route("POST", "referral/partner_promotion") { call ->
        val fields = listOf("name", "email", "country", "link", "promotionPlan", "resource").associateWith { call.str(it) } +
            ("contactInfo" to call.optStr("contactInfo"))
        state.referral.partnerRequests += PartnerRequest(call.user(), fields)
        mapOf("message" to "Thank you, ${fields["name"]}: your application has been received")
    }
}

private fun StubServer.referralRules(): JsonObject =
    gson.fromJson(File(dataDir, "referral_rewards.json").readText(), JsonObject::class.java)

private fun StubServer.referralsOf(account: Account) = state.accounts.filter { it.referredBy == account.referralCode }

private fun StubServer.isActive(account: Account) = state.cards.any { it.owner === account }

/** Level 1, and one more for each level whose required active referrals the account has, up to 4. */
private fun StubServer.levelOf(account: Account): Int {
    val mapping = referralRules().getAsJsonObject("reward_mapping")
    val active = referralsOf(account).count { isActive(it) }
    var level = 1
    while (level < 4 && active >= mapping.getAsJsonObject("level$level").get("upgrade_required_refs").asInt) level++
    return level
}

private fun StubServer.treeItem(account: Account) = mapOf(
    "referral_code" to account.referralCode,
    "total_referrals" to referralsOf(account).size,
    "active" to isActive(account),
    "level" to levelOf(account)
)

/** True when [account] registered with [user]'s code, or with the code of one of user's tree. */
private fun StubServer.isInTree(user: Account, account: Account): Boolean {
    var current = account
    repeat(state.accounts.size) {
        current = state.accounts.firstOrNull { it.referralCode == current.referredBy } ?: return false
        if (current === user) return true
    }
    return false
}

/** The user's rewards: a share, at the user's level, of the recharges of referrals' cards. */
private fun StubServer.rewardsOf(user: Account): List<Map<String, Any>> {
    val rates = referralRules().getAsJsonObject("reward_mapping").getAsJsonObject("level${levelOf(user)}")
    val direct = referralsOf(user)
    fun recharges(accounts: List<Account>, type: String, percent: Double) =
        state.cards.filter { card -> accounts.any { it === card.owner } }.flatMap { it.transactions }
            .filter { it.type == "RECHARGE" }
            .map { mapOf("type" to type, "created" to Instant.ofEpochMilli(epochMillis(it.created)).toString(), "amount" to it.changeAmount * percent / 100) }
    return recharges(direct, "CARD_RECHARGE", rates.get("card_recharge").asDouble) +
        recharges(direct.flatMap { referralsOf(it) }, "SECOND_LINE", rates.get("second_line").asDouble)
}

/** Epoch ms of an ISO-8601 date-time; one without an offset is in the server's time zone. */
private fun epochMillis(iso: String): Long = try {
    OffsetDateTime.parse(iso).toInstant().toEpochMilli()
} catch (e: DateTimeParseException) {
    LocalDateTime.parse(iso).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}
