package com.alranix.additional_caltatix.root.model

import com.alranix.additional_caltatix.root.tokens.model.Card
import com.google.gson.annotations.SerializedName

/**
 * The user's cards, and whether the user may order another one.
 */
data class UserCardsResponse(
    @SerializedName("cards")
    val cards: List<Card>,
    @SerializedName("card_limit_reached")
    val cardLimitReached: Boolean
)
