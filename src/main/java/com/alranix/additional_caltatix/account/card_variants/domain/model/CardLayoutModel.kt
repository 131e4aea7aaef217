/*
 * Holds display data for one card variant; the fee is text, while the payment bounds are integers.
 */
package com.alranix.additional_caltatix.account.card_variants.domain.model

data class CardLayoutModel(
    val id:String,
    val title:String,
    val fee:String,
    val minPay: Int,
    val maxPay: Int,
    val type:String,
    val image:String,
    val description:String,
)
