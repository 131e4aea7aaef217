/*
 * Holds the catalogue screen state as Compose state and drives it from the interactor's callback.
 * The state stays Null until getCurrentCardsList is first called.
 */
package com.alranix.additional_caltatix.account.card_variants.ui.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListInteractor
import com.alranix.additional_caltatix.account.card_variants.domain.model.CardsListVariantsResponse
import com.alranix.additional_caltatix.account.card_variants.ui.model.CardVariantsScreenState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The card catalogue as a screen state: Loading, then Result or Error. */
open class CurrentCardListViewModel(
    private val interactor: CurrentCardListInteractor
) : ViewModel() {

    var cardVariantsScreenState: CardVariantsScreenState by mutableStateOf(CardVariantsScreenState.Null)
        private set

    fun getCurrentCardsList() {
        cardVariantsScreenState = CardVariantsScreenState.Loading
        // The callback can arrive synchronously or from the repository's IO thread, so the state
        // write is moved onto the main dispatcher in viewModelScope; once the ViewModel is
        // cleared, that launch no longer runs.
        interactor.getAllCards { response ->
            viewModelScope.launch(Dispatchers.Main) {
                cardVariantsScreenState = when (response) {
                    is CardsListVariantsResponse.Success -> CardVariantsScreenState.Result(response.model)
                    is CardsListVariantsResponse.Error -> CardVariantsScreenState.Error(response.message)
                }
            }
        }
    }
}
