/*
 * Drives a card freeze screen. freezeCard and unfreezeCard each publish Loading at once, pass the
 * card id to the interactor, and turn its Success or Error callback into a screen state. Observers
 * read that state through the read-only LiveData. Both methods share the one state holder, so when
 * calls overlap, the last posted result wins.
 */
package com.alranix.additional_caltatix.account.freeze_card.ui.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alranix.additional_caltatix.account.freeze_card.domain.api.CardFreezeManagerInteractor
import com.alranix.additional_caltatix.account.freeze_card.domain.model.CardFreezeManagerResponse
import com.alranix.additional_caltatix.account.freeze_card.ui.model.CardFreezeManagerScreenState

class CardFreezeManagerViewModel(
    private val cardFreezeManagerInteractor: CardFreezeManagerInteractor
) : ViewModel() {

    /**
     * Starts at Initial, so an observer that attaches before any call still gets a state.
     */
    private val _freezeCardScreenStateLD = MutableLiveData<CardFreezeManagerScreenState>(CardFreezeManagerScreenState.Initial)
    val freezeCardScreenStateLD: LiveData<CardFreezeManagerScreenState> = _freezeCardScreenStateLD

    fun freezeCard(cardId: String) {
        // Set through value, so this must be called on the main thread.
        _freezeCardScreenStateLD.value = CardFreezeManagerScreenState.Loading
        cardFreezeManagerInteractor.freezeCard(cardId) { response ->
            when (response) {
                is CardFreezeManagerResponse.Success -> {
                    // postValue can be called from any thread, so the callback need not return to
                    // the main thread. isFrozen is fixed to true by this branch rather than read
                    // from the response.
                    _freezeCardScreenStateLD.postValue(
                        CardFreezeManagerScreenState.Success(
                            message = response.message,
                            isFrozen = true
                        )
                    )
                }
                is CardFreezeManagerResponse.Error -> {
                    _freezeCardScreenStateLD.postValue(
                        CardFreezeManagerScreenState.Error(message = response.message)
                    )
                }
            }
        }
    }

    fun unfreezeCard(cardId: String) {
        _freezeCardScreenStateLD.value = CardFreezeManagerScreenState.Loading
        cardFreezeManagerInteractor.unfreezeCard(cardId) { response ->
            when (response) {
                is CardFreezeManagerResponse.Success -> {
                    // Mirrors the freeze branch, with isFrozen fixed to false.
                    _freezeCardScreenStateLD.postValue(
                        CardFreezeManagerScreenState.Success(
                            message = response.message,
                            isFrozen = false
                        )
                    )
                }
                is CardFreezeManagerResponse.Error -> {
                    _freezeCardScreenStateLD.postValue(
                        CardFreezeManagerScreenState.Error(message = response.message)
                    )
                }
            }
        }
    }
}
