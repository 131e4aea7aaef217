/*
 * Draws one list item by taking the card at the given index from a shared list state, flagging it
 * selected when it equals the shared selected card, and handing CardItem a click action that
 * updates that selection.
 */
package com.alranix.additional_caltatix.account.card_variants.ui.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.alranix.additional_caltatix.account.card_variants.data.model.CardLayout

private class CardVariantsItemContent(
    private val listCardVariants: MutableState<List<CardLayout>>,
    private val selectedCard: MutableState<CardLayout?>,
) {
    @Composable
    operator fun invoke(
        itemsScope: LazyItemScope,
        index: Int
    ) {
        // Uses ==, so every entry equal to the selected card shows as selected; the index must lie
        // within the current list or the read throws.
        val isSelected = selectedCard.value == listCardVariants.value[index]
        // Selects the card found at this index when the item is clicked
        val onCardVariantClicked0x: () -> Unit = remember(index) {
            { selectedCard.value = listCardVariants.value[index] }
        }
        CardItem(listCardVariants.value[index], isSelected, onCardVariantClicked0x)
    }
}
