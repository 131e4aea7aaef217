/*
 * Holds two Compose-observed request states for the card home. Each moves from Null to Loading and
 * then to Success or Result, or to Error, and goes back to Null only through its clear method.
 * Freeze and unfreeze pass the card id to the freeze interactor with onFreezeResult as the
 * callback. The catalogue request passes a lambda to the list interactor. Both callbacks switch to
 * the main thread in viewModelScope before they write state, so an interactor may answer from any
 * thread.
 */
package com.alranix.additional_caltatix.account.freeze_card.ui.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListInteractor
import com.alranix.additional_caltatix.account.card_variants.domain.model.CardsListVariantsResponse
import com.alranix.additional_caltatix.account.card_variants.ui.model.CardVariantsScreenState
import com.alranix.additional_caltatix.account.freeze_card.domain.api.CardFreezeManagerInteractor
import com.alranix.additional_caltatix.account.freeze_card.domain.model.CardFreezeManagerResponse
import com.alranix.additional_caltatix.account.freeze_card.ui.model.FreezeCardScreenState
import com.alranix.additional_caltatix.root.main.domain.api.TokenDatabaseInteractor
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.tokens.model.Card
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * The card home's requests: freezing and unfreezing the card, and loading the card catalogue that
 * a top-up is set up from.
 */
class CardMainViewModel(
    private val tokenDatabaseInteractor: TokenDatabaseInteractor,
    private val cardFreezeManagerInteractor: CardFreezeManagerInteractor,
    private val currentCardListInteractor: CurrentCardListInteractor
) : ViewModel() {

    /**
     * Freeze and unfreeze share this state. If a second request starts before the first answers,
     * whichever callback lands last decides the result that is shown.
     */
    var freezeCardScreenState: FreezeCardScreenState by mutableStateOf(FreezeCardScreenState.Null)
        private set

    var cardVariantsScreenState: CardVariantsScreenState by mutableStateOf(CardVariantsScreenState.Null)
        private set

    fun freezeCard(card: Card) {
        freezeCardScreenState = FreezeCardScreenState.Loading
        // The id is sent in its toString() form.
        cardFreezeManagerInteractor.freezeCard(card.id.toString(), ::onFreezeResult)
    }

    fun unfreezeCard(card: Card) {
        freezeCardScreenState = FreezeCardScreenState.Loading
        cardFreezeManagerInteractor.unfreezeCard(card.id.toString(), ::onFreezeResult)
    }

    private fun onFreezeResult(response: CardFreezeManagerResponse) {
        // The result is written to Compose state on Dispatchers.Main. Once the view model is
        // cleared, viewModelScope is cancelled and a late result is dropped.
        viewModelScope.launch(Dispatchers.Main) {
            freezeCardScreenState = when (response) {
                is CardFreezeManagerResponse.Success -> FreezeCardScreenState.Success(response.message)
                is CardFreezeManagerResponse.Error -> FreezeCardScreenState.Error(response.message)
            }
        }
    }

    /** Reloads the user's cards, so the card home shows the card's new status. */
    fun updateCardAfterFreezeUnfreeze() {
        // RootAccountViewModel is resolved from Koin on each call, not injected. Koin's get throws
        // if it has no definition for it.
        KoinJavaComponent.get<RootAccountViewModel>(RootAccountViewModel::class.java).refreshCards()
    }

    fun clearFreezeCardState() {
        // Returns to the idle state, so the next request starts from Null.
        freezeCardScreenState = FreezeCardScreenState.Null
    }

    /** Loads the card catalogue; its Result opens the top-up set-up. */
    fun loadCardVariants() {
        cardVariantsScreenState = CardVariantsScreenState.Loading
        currentCardListInteractor.getAllCards { response ->
            viewModelScope.launch(Dispatchers.Main) {
                // Success maps to Result and carries the catalogue model unchanged.
                cardVariantsScreenState = when (response) {
                    is CardsListVariantsResponse.Success -> CardVariantsScreenState.Result(response.model)
                    is CardsListVariantsResponse.Error -> CardVariantsScreenState.Error(response.message)
                }
            }
        }
    }

    fun clearCardVariantsState() {
        cardVariantsScreenState = CardVariantsScreenState.Null
    }
}
