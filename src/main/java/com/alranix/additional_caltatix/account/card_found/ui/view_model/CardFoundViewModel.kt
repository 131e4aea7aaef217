package com.alranix.additional_caltatix.account.card_found.ui.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.network.CardPurchaseService
import com.alranix.additional_caltatix.root.tokens.model.Card
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/** The card the card home shows, and the requests about that card. */
class CardFoundViewModel(private val cardPurchaseService: CardPurchaseService) : ViewModel() {

    private var selected: Card? by mutableStateOf(null)

    fun getSelectedCard(): Card? = selected

    fun selectCard(card: Card) {
        selected = card
    }

    /** Takes the newer copy of the selected card. */
    fun updateSelectedCard(card: Card) {
        selected = card
    }

    /** Takes the selected card's copy from [cards], where it is still there. */
    fun forceRefreshSelectedCard(cards: List<Card>) {
        selected = cards.firstOrNull { it.unique_id == selected?.unique_id } ?: selected
    }

    /**
     * Sets the selected card's PIN; [onResult] gets null once the server has stored it, else the
     * error. The cards are reloaded then, since setting the PIN activates an assigned card.
     */
    fun saveCardPin(pin: String, onResult: (String?) -> Unit) {
        val card = selected ?: return
        viewModelScope.launch {
            val error = try {
                cardPurchaseService.setCardPin(card.id, pin)
                KoinJavaComponent.get<RootAccountViewModel>(RootAccountViewModel::class.java).refreshCards()
                null
            } catch (e: Exception) {
                e.message ?: e.toString()
            }
            onResult(error)
        }
    }
}
