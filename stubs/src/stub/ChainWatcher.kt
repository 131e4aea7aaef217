package stub

/**
 * Watches the chain for a payment (card purchase or top-up) sent to an address.
 */
fun interface ChainWatcher {
    /** The amount received at [address] so far, or null while nothing has arrived. */
    fun received(address: String): Double?
}

/**
 * Stand-in for the chain watcher, a billing service: it always answers unpaid, so no payment or
 * top-up is ever received on its own.
 */
object UnpaidChainWatcher : ChainWatcher {
    override fun received(address: String): Double? = null
}
