package stub

import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** A top-up of [card]: its owner is to send [currency] on [network] to [address]. */
class StubTopUp(val card: StubCard, val network: String, val currency: String, val address: String, val expiresAt: Long) {
    /** PENDING, then RECEIVED, CANCELLED or EXPIRED. */
    var status = "PENDING"
}

/** This feature's per-server state: the top-ups. */
class CardHomeState {
    val topUps = mutableListOf<StubTopUp>()
}

private val cardHomeStates = WeakHashMap<StubServer, CardHomeState>()
val StubServer.cardHome: CardHomeState get() = synchronized(cardHomeStates) { cardHomeStates.getOrPut(this) { CardHomeState() } }

private val topUpPoller = Executors.newSingleThreadScheduledExecutor { Thread(it, "stub-top-up-poll").apply { isDaemon = true } }
private val random = SecureRandom()

/** The user's open top-up, once top-ups past their window are closed. */
fun StubServer.pendingTopUp(account: Account): StubTopUp? {
    cardHome.topUps.filter { it.status == "PENDING" && System.currentTimeMillis() > it.expiresAt }.forEach { it.status = "EXPIRED" }
    return cardHome.topUps.firstOrNull { it.card.owner === account && it.status == "PENDING" }
}

/** Cancels the user's open top-up; false when there is none. */
fun StubServer.cancelTopUp(account: Account): Boolean = pendingTopUp(account)?.let { it.status = "CANCELLED" } != null

private fun StubServer.ownCard(call: StubServer.Call): StubCard =
    state.cards.firstOrNull { it.id == call.path("cardId").toIntOrNull() && it.owner === call.user() }
        ?: throw StubError(404, "Card not found")

fun StubServer.cardHomeRoutes() {
    route("POST", "cards/{cardId}/freeze") { call ->
        val card = ownCard(call)
        if (card.status == "INACTIVE") throw StubError(400, "The card is already frozen")
        if (card.status != "ACTIVE") throw StubError(400, "Only an active card can be frozen")
        card.status = "INACTIVE"
        mapOf("message" to "success")
    }

    route("POST", "cards/{cardId}/unfreeze") { call ->
        val card = ownCard(call)
        if (card.status != "INACTIVE") throw StubError(400, "The card is not frozen")
        card.status = "ACTIVE"
        mapOf("message" to "success")
    }

    route("POST", "cards/{cardId}/pin") { call ->
        val card = ownCard(call)
        val pin = call.str("pin")
        if (!pin.all { it.isDigit() } || (pin.length != 4 && pin.length != 6)) throw StubError(422, "The PIN must be 4 or 6 digits")
        card.pin = pin
        // A card whose number is assigned is activated by setting its PIN.
        if (card.status == "ASSIGNED") card.status = "ACTIVE"
        mapOf("message" to "PIN changed")
    }

    route("POST", "cards/{cardId}/top_up") { call ->
        val card = ownCard(call)
        val catalogue = catalogue()
        catalogue.getAsJsonArray("card_layouts").map { it.asJsonObject }
            .firstOrNull { it["provider_id"].asInt == card.layoutProviderId && it["isEnabled"].asInt == 1 }
            ?: throw StubError(400, "This card can't be topped up")
        val network = call.str("network")
        val currency = call.str("currency")
        if (catalogue.getAsJsonArray("available_networks").none { it.asString == network }) throw StubError(422, "Unsupported network: $network")
        if (catalogue.getAsJsonArray("available_tokens").none { it.asString == currency }) throw StubError(422, "Unsupported currency: $currency")
        // One open deposit per user: a new top-up closes the previous top-up or card payment.
        pendingTopUp(card.owner)?.status = "CANCELLED"
        pendingPayment(card.owner)?.status = "CANCELLED"
        val address = if (network == "tron") "T" + state.randomString(33)
            else "0x" + (1..40).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
        val topUp = StubTopUp(card, network, currency, address, System.currentTimeMillis() + PAYMENT_WINDOW_MILLIS)
        cardHome.topUps += topUp
        watch(topUp)
        mapOf("qr" to qrPng(address), "address" to address, "network" to network)
    }

    route("GET", "cards/{cardId}/transactions") { call ->
        val card = ownCard(call)
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = call.query["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 50
        val all = card.transactions.sortedByDescending { it.id }
        val pageItems = all.drop((page - 1) * limit).take(limit)
        mapOf("data" to mapOf(
            "next_page" to (if (page * limit < all.size) page + 1 else null),
            "transactions" to pageItems.map { it.toJson() }
        ))
    }

    route("GET", "cards/{cardId}/transactions/{transactionId}") { call ->
        val card = ownCard(call)
        val transaction = card.transactions.firstOrNull { it.id == call.path("transactionId").toIntOrNull() }
            ?: throw StubError(404, "Transaction not found")
        mapOf("type" to transaction.type, "data" to gson.toJson(transaction.detail + ("id" to transaction.id)))
    }
}

/** Asks the chain watcher about [topUp] until it is received, cancelled or expired. */
private fun StubServer.watch(topUp: StubTopUp) {
    var future: ScheduledFuture<*>? = null
    future = topUpPoller.scheduleWithFixedDelay({
        synchronized(state) {
            if (topUp.status == "PENDING") pendingTopUp(topUp.card.owner)
            val received = if (topUp.status == "PENDING") watcher.received(topUp.address) else null
            if (received != null) credit(topUp, received)
            if (topUp.status != "PENDING") future?.cancel(false)
        }
    }, 300, 300, TimeUnit.MILLISECONDS)
}

/** [received] arrived for [topUp]: the card is credited, less the Tron fee, and the user told. */
private fun StubServer.credit(topUp: StubTopUp, received: Double) {
    topUp.status = "RECEIVED"
    val card = topUp.card
    val amount = received - if (topUp.network == "tron") catalogue()["tronGasFee"].asDouble else 0.0
    card.balance += amount
    val debt = debtOf(card.owner)
    val debtPeriod = if (debt > 0) Math.ceil(debt / card.monthlyFee).toInt() else 0
    val created = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(Date())
    val id = (state.cards.flatMap { it.transactions }.maxOfOrNull { it.id } ?: 0) + 1
    card.transactions += StubTransaction(id, "Top-up", amount, "RECHARGE", created, "COMPLETED", mapOf(
        "auth_type" to "RECHARGE", "status" to "COMPLETED", "deposit_amount" to amount, "dept" to debt,
        "dept_period" to debtPeriod.toString(), "tx_hash" to "0x" + (1..64).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString(""),
        "created" to created
    ))
    events.push(card.owner, "top_up_received", mapOf(
        "balance" to card.balance, "dept" to debt, "dept_period" to debtPeriod,
        "message" to "Top-up of $amount ${topUp.currency} received"
    ))
}
