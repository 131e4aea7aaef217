package com.alranix.additional_caltatix.account.delivery.utils

import java.util.Locale

object CountryUtils {
    /** The flag emoji of a two-letter country code ("DE" gives the German flag); other input gives "". */
    fun countryCodeToEmojiFlag(countryCode: String): String {
        val code = countryCode.uppercase()
        if (code.length != 2 || !code.all { it in 'A'..'Z' }) return ""
        return code.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
    }

    /** Every country as (code, name), sorted by name. */
    fun countries(): List<Pair<String, String>> =
        Locale.getISOCountries().map { it to Locale("", it).displayCountry }.sortedBy { it.second }
}
