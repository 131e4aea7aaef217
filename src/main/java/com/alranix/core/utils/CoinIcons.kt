package com.alranix.core.utils

import androidx.annotation.DrawableRes
import com.alranix.R

/** Icon for a network name or id such as "TRC20", "tron", "ERC20", "BEP20"; others get the plain coin. */
@DrawableRes
fun getNetworkIconResId(network: String): Int {
    val name = network.lowercase()
    return when {
        "tron" in name || "trc" in name -> R.drawable.ic_network_tron
        "eth" in name || "erc" in name -> R.drawable.ic_network_ethereum
        "bsc" in name || "bep" in name || "bnb" in name -> R.drawable.ic_network_bsc
        else -> R.drawable.ic_coin_default
    }
}

/** Icon for a token symbol such as "USDT" or "USDC"; others get the plain coin. */
@DrawableRes
fun getTokenIconResId(token: String): Int = when (token.uppercase()) {
    "USDT" -> R.drawable.ic_token_usdt
    "USDC" -> R.drawable.ic_token_usdc
    else -> R.drawable.ic_coin_default
}
