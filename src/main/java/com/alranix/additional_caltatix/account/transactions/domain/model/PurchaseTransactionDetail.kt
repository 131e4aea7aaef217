/*
 * Models one purchase transaction's details as Gson parses them, with SerializedName keys mapping
 * the JSON fields, and derives a display date from the timestamp.
 */
package com.alranix.additional_caltatix.account.transactions.domain.model

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class PurchaseTransactionDetail(
    @SerializedName("id") override val id: Int,
    @SerializedName("auth_type") override val authType: String,
    @SerializedName("local_currency") val localCurrency: String,
    @SerializedName("local_currency_amount") val localCurrencyAmount: Double,
    @SerializedName("trans_currency") val transCurrency: String?,
    @SerializedName("trans_currency_amount") val transCurrencyAmount: String?,
    @SerializedName("merchant_name") val merchantName: String,
    @SerializedName("status") override val status: String,
    @SerializedName("occur_time") val occurTime: Long,
    @SerializedName("record_no") val recordNo: String
) : TransactionDetail {
    override val occurDate: String
        get() {
            // Date(Long) reads occurTime as milliseconds since the epoch.
            val date = Date(occurTime)
            // A new formatter on each read means no SimpleDateFormat is shared between threads;
            // the default locale and time zone decide the month name and AM/PM text.
            val formatter = SimpleDateFormat("d MMM yyyy, h:mm a", Locale.getDefault())
            return formatter.format(date)
        }
}
