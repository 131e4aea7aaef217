/*
 * Runs a card top-up through the interactor and exposes the outcome as observable screen state.
 * Each request first sets Loading. The interactor callback then posts either Success, carrying a
 * RechargeSettings built from the result, or Error with the message.
 */
package com.alranix.additional_caltatix.account.top_up.ui.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.model.RequestPayApplyResponse
import com.alranix.additional_caltatix.account.top_up.domain.api.TopUpCardInteractor
import com.alranix.additional_caltatix.account.top_up.ui.model.TopUpCardScreenState
import com.alranix.additional_caltatix.root.model.RechargeSettings

class TopUpCardViewModel(
    private val topUpCardInteractor: TopUpCardInteractor
) : ViewModel() {
    /**
     * Starts as Loading, so observers see a loading state even before any top-up is requested.
     */
    private val _topUpCardScreenStateLD = MutableLiveData<TopUpCardScreenState>(TopUpCardScreenState.Loading)
    val topUpCardScreenStateLD: LiveData<TopUpCardScreenState> = _topUpCardScreenStateLD


    fun topUpCard(cardProviderId: String, network: String, token: String) {
        // Assigning value needs the main thread. The callback below uses postValue, which may be
        // called from any thread.
        _topUpCardScreenStateLD.value = TopUpCardScreenState.Loading
        topUpCardInteractor.topUpCard(cardProviderId, network, token) {
            if (it is RequestPayApplyResponse.Success) {

                // Only the result, network and token come from this call. The remaining fields are
                // fixed at zero or false.
                val topUpData = RechargeSettings(
                    it.result,
                    network,
                    token,
                    0,
                    0,
                    false,
                    0.0
                )
                _topUpCardScreenStateLD.postValue(TopUpCardScreenState.Success(topUpData))
            }else if(it is RequestPayApplyResponse.Error) {
                _topUpCardScreenStateLD.postValue(TopUpCardScreenState.Error(it.message))
            }

        }
    }
}
