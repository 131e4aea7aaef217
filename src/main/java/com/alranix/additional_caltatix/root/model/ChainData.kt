package com.alranix.additional_caltatix.root.model

/**
 * Names of the networks the card service takes payments on, by network id ("tron", "ethereum",
 * "bsc"). An unknown id is shown as it is.
 */
object ChainData {
    private class Chain(val shortName: String, val longName: String)

    private val chains = mapOf(
        "tron" to Chain("TRC20", "Tron"),
        "ethereum" to Chain("ERC20", "Ethereum"),
        "bsc" to Chain("BEP20", "BNB Smart Chain")
    )

    /** The token standard of the network, e.g. "TRC20" for "tron". */
    fun getShortName(network: String): String = chains[network.lowercase()]?.shortName ?: network

    /** The network's full name, e.g. "BNB Smart Chain" for "bsc". */
    fun getLongName(network: String): String = chains[network.lowercase()]?.longName ?: network
}
