package com.alranix.additional_caltatix.root.network

/**
 * The one setting that holds the card-service base URL. Every call reads it when it is made, so a
 * change takes effect at once. A run under the JVM may set it with -Dcardservice.url=...
 */
object ApiSettings {
    const val DEFAULT_BASE_URL = "https://api.coinvault.example/"

    var baseUrl: String = System.getProperty("cardservice.url") ?: DEFAULT_BASE_URL
        set(value) {
            field = if (value.endsWith("/")) value else "$value/"
        }
}
