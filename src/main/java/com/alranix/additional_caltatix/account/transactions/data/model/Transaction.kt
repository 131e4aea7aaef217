/*
 * Describes one transaction; status is COMPLETED unless the constructor receives another.
 */
package com.alranix.additional_caltatix.account.transactions.data.model

data class Transaction(
    val id: Int,
    val title: String,
    val change_amount: Double,
    val type: String,
    val created: String,
    val status: String = "COMPLETED"
)
