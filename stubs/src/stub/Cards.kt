package stub

/**
 * A card of an account, kept as the app's Card JSON reads it.
 */
class StubCard(
    val id: Int,
    val owner: Account,
    val layoutProviderId: Int,
    var status: String,
    val type: String,
    val cardNumber: String,
    val paySystem: String,
    val monthlyFee: Double,
    val imageId: Int
) {
    var balance = 0.0
    var pin: String? = null
    val transactions = mutableListOf<StubTransaction>()

    fun toJson(): Map<String, Any?> = mapOf(
        "id" to id,
        "unique_id" to id,
        "card_layout_provider_id" to layoutProviderId,
        "status" to status,
        "type" to type,
        "card_number" to cardNumber,
        "balance" to balance,
        "pay_system" to paySystem,
        "is_activated" to (status == "ACTIVE"),
        "transactions" to transactions.sortedByDescending { it.id }.map { it.toJson() },
        "monthly_fee" to monthlyFee,
        "card_image_id" to imageId
    )
}

/** One movement of a card's balance. [detail] is what the transaction's detail call returns. */
class StubTransaction(
    val id: Int,
    val title: String,
    val changeAmount: Double,
    val type: String,
    val created: String,
    val status: String,
    val detail: Map<String, Any?> = emptyMap()
) {
    fun toJson(): Map<String, Any?> = mapOf(
        "id" to id, "title" to title, "change_amount" to changeAmount,
        "type" to type, "created" to created, "status" to status
    )
}

/** How many cards one account may hold. */
const val CARD_LIMIT = 5

fun StubServer.cardRoutes() {
    route("GET", "cards") { call ->
        val cards = state.cards.filter { it.owner === call.user() }
        mapOf("cards" to cards.map { it.toJson() }, "card_limit_reached" to (cards.size >= CARD_LIMIT))
    }
}
