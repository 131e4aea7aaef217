package com.alranix.additional_caltatix.root.utils

import com.alranix.R

/**
 * Утилита для работы с изображениями карт
 */
object CardImageUtils {
    
    /**
     * Получить изображение карты по cardImageId
     * @param cardImageId ID изображения карты (1-6)
     * @return ID ресурса drawable для изображения карты
     */
    fun getCardImageById(cardImageId: Int?): Int {
        // Null and any id outside 1..6 fall back to card_1, so a valid drawable is always
        // returned.
        return when (cardImageId) {
            1 -> R.drawable.card_1
            2 -> R.drawable.card_2
            3 -> R.drawable.card_3
            4 -> R.drawable.card_4
            5 -> R.drawable.card_5
            6 -> R.drawable.card_6
            else -> R.drawable.card_1 // Fallback на первое изображение
        }
    }
    
    /**
     * Получить мини-версию изображения карты по ID
     * @param cardImageId ID изображения карты (1-6)
     * @return ID ресурса drawable для мини-версии изображения карты
     */
    fun getCardMiniImageById(cardImageId: Int?): Int {
        // Same 1..6 mapping as getCardImageById, but to the _mini drawables; keep both sets of
        // branches in step.
        return when (cardImageId) {
            1 -> R.drawable.card_1_mini
            2 -> R.drawable.card_2_mini
            3 -> R.drawable.card_3_mini
            4 -> R.drawable.card_4_mini
            5 -> R.drawable.card_5_mini
            6 -> R.drawable.card_6_mini
            else -> R.drawable.card_1_mini // Fallback на первое изображение
        }
    }
    
    /**
     * Получить изображение заднего плана карты по cardImageId
     * @param cardImageId ID изображения карты (1-6)
     * @return ID ресурса drawable для изображения заднего плана карты
     */
    fun getCardBackImageById(cardImageId: Int?): Int {
        // Maps to the same card_N drawables as getCardImageById.
        return when (cardImageId) {
            1 -> R.drawable.card_1
            2 -> R.drawable.card_2
            3 -> R.drawable.card_3
            4 -> R.drawable.card_4
            5 -> R.drawable.card_5
            6 -> R.drawable.card_6
            else -> R.drawable.card_1 // Fallback на первое изображение
        }
    }
    
    /**
     * Проверить, является ли cardImageId валидным
     * @param cardImageId ID изображения карты для проверки
     * @return true если ID валиден (1-6) или равен null, false иначе
     */
    fun isCardImageIdSupported(cardImageId: Int?): Boolean {
        // Null counts as supported because every getter above maps null to card_1.
        return cardImageId in 1..6 || cardImageId == null
    }
    
    /**
     * Получить список доступных cardImageId
     * @return Список поддерживаемых cardImageId (1-6)
     */
    fun getSupportedCardImageIds(): List<Int> {
        // Must match the 1..6 branches above and the range in isCardImageIdSupported; a new image
        // id needs all of them updated.
        return listOf(1, 2, 3, 4, 5, 6)
    }
    
    /**
     * Устаревшая функция - используйте getCardImageById вместо неё
     * @deprecated Используйте getCardImageById(cardImageId)
     */
    @Deprecated("Use getCardImageById instead", ReplaceWith("getCardImageById(cardImageId)"))
    fun getCardImageByPrice(price: Int): Int {
        // Fallback на первое изображение
        return getCardImageById(1)
    }
    
    /**
     * Устаревшая функция - используйте getCardImageById вместо неё
     * @deprecated Используйте getCardImageById(cardImageId)
     */
    @Deprecated("Use getCardImageById instead", ReplaceWith("getCardImageById(cardImageId)"))
    fun getCardImageByPrice(price: Double): Int {
        // Fallback на первое изображение
        return getCardImageById(1)
    }
}
