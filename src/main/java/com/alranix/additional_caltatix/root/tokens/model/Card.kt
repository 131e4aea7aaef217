package com.alranix.additional_caltatix.root.tokens.model

import com.google.gson.annotations.SerializedName

/**
 * Модель банковской карты.
 *
 * @property cardImageId ID изображения карты
 * @property paySystem Платежная система
 * @property isActivated Статус активации
 * @property transactions Список транзакций
 * @property monthly_fee Месячная плата за обслуживание
 */
data class Card(
    @SerializedName("id")
    val id: Int,
    @SerializedName("unique_id")
    val unique_id: Int,
    @SerializedName("card_layout_provider_id")
    val card_layout_provider_id: Int,
    @SerializedName("status")
    val status: String,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("card_number")
    val card_number: String? = null,
    @SerializedName("balance")
    val balance: Double = 0.0,
    @SerializedName("pay_system")
    val paySystem: String? = null,
    @SerializedName("is_activated")
    val isActivated: Boolean = false,
    @SerializedName("transactions")
    val transactions: List<SSECardTransaction> = emptyList(),
    @SerializedName("monthly_fee")
    val monthly_fee: Double? = null,
    @SerializedName("card_image_id")
    val cardImageId: Int? = null
) {
    /**
     * Status strings the helpers below match exactly, case-sensitively, against `status`.
     */
    companion object {
        const val STATUS_ACTIVE = "ACTIVE"
        const val STATUS_INACTIVE = "INACTIVE"
        const val STATUS_ACTIVATING = "ACTIVATING"
        const val STATUS_ASSIGNING = "ASSIGNING"
        const val STATUS_ASSIGNED = "ASSIGNED"
        const val STATUS_TBA = "TBA"
    }

    /**
     * Возвращает отформатированный номер карты (4567    1234    5678)
     */
    fun getFormattedCardNumber(): String {
        // Splits into 4-character groups joined by four spaces, e.g. "1234567812345678" becomes
        // "1234    5678    1234    5678". A null number gives the fully masked placeholder.
        return card_number?.chunked(4)?.joinToString("    ")?.trimEnd() ?: "****    ****    ****    ****"
    }

    /**
     * Возвращает скрытый номер карты (****    5678)
     */
    fun getHiddenCardNumber(): String {
        // Shows only the last 4-character group. A length not divisible by 4 leaves a shorter
        // tail, e.g. 18 characters give "****    " plus the last 2. An empty number counts as none.
        return card_number?.chunked(4)?.lastOrNull()?.let { "****    $it" } ?: "****    ****"
    }

    /**
     * Проверяет, находится ли карта в процессе активации.
     */
    fun isInActivationProcess(): Boolean = status == STATUS_ASSIGNING || status == STATUS_ACTIVATING

    /**
     * Проверяет, требуется ли активация через PIN.
     */
    fun needsPinActivation(): Boolean = status == STATUS_ASSIGNED

    /**
     * Проверяет, можно ли использовать карту.
     */
    fun isUsable(): Boolean = status == STATUS_ACTIVE
}
