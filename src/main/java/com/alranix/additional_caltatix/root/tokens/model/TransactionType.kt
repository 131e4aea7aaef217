/*
 * Lists the transaction kinds that Gson matches by exact uppercase name, with value holding the
 * same text.
 */
package com.alranix.additional_caltatix.root.tokens.model

import com.google.gson.annotations.SerializedName

enum class TransactionType(val value: String) {
    @SerializedName("RECHARGE")
    RECHARGE("RECHARGE"),

    @SerializedName("PURCHASE")
    PURCHASE("PURCHASE"),

    @SerializedName("REFUND")
    REFUND("REFUND"),

    @SerializedName("FAILURE")
    FAILURE("FAILURE"),

    @SerializedName("ATM")
    ATM("ATM")
}
