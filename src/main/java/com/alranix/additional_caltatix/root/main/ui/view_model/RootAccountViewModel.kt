package com.alranix.additional_caltatix.root.main.ui.view_model

import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.api.RequestPayForCardInteractor
import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.model.RequestPayApplyResponse
import com.alranix.additional_caltatix.account.setup_pay_for_card.ui.model.RequestPayApplyScreenState
import com.alranix.additional_caltatix.account.top_up.domain.api.TopUpCardInteractor
import com.alranix.additional_caltatix.account.top_up.ui.model.TopUpCardScreenState
import com.alranix.additional_caltatix.root.main.ui.model.ErrorScreenState
import com.alranix.additional_caltatix.root.main.ui.model.PaymentSuccessScreenState
import com.alranix.additional_caltatix.root.main.ui.model.RootCardScreenState
import com.alranix.additional_caltatix.root.main.ui.model.TopUpScreenState
import com.alranix.additional_caltatix.root.main.ui.model.UserScreenState
import com.alranix.additional_caltatix.root.model.BaseRechargeSettings
import com.alranix.additional_caltatix.root.model.RechargeSettings
import com.alranix.additional_caltatix.root.model.UserData
import com.alranix.additional_caltatix.root.model.VerificationSuccessModel
import com.alranix.additional_caltatix.root.network.ApiException
import com.alranix.additional_caltatix.root.network.CardPurchaseService
import com.alranix.additional_caltatix.root.network.SSEClient
import com.alranix.additional_caltatix.root.network.UserService
import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository
import com.alranix.additional_caltatix.root.tokens.model.Card
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * The app's one shared account state (a Koin single): whether a user is logged in, the user's
 * data, and what the server's events report.
 */
class RootAccountViewModel(
    private val tokenDatabase: TokenDatabaseRepository,
    private val userService: UserService,
    private val cardPurchaseService: CardPurchaseService,
    private val sseClient: SSEClient
) : ViewModel() {

    companion object {
        var userEmail: String by mutableStateOf("")
    }

    var screenStateLD: RootCardScreenState by mutableStateOf(RootCardScreenState.Loading)
        private set

    var userData: UserData? by mutableStateOf(null)
        private set

    var userCardsScreenStateLD: UserScreenState by mutableStateOf(UserScreenState.Null)
        private set

    var allCardsList: List<Card> by mutableStateOf(emptyList())
        private set

    var cardLimitReached: Boolean by mutableStateOf(false)
        private set

    private val _rechargeSSEScreenState = mutableStateOf<TopUpScreenState>(TopUpScreenState.Null)
    val rechargeSSEScreenState: State<TopUpScreenState> = _rechargeSSEScreenState

    private val _paymentSuccessScreenState =
        mutableStateOf<PaymentSuccessScreenState>(PaymentSuccessScreenState.Null)
    val paymentSuccessScreenState: State<PaymentSuccessScreenState> = _paymentSuccessScreenState

    var errorSSEScreenState: ErrorScreenState by mutableStateOf(ErrorScreenState.Null)

    init {
        viewModelScope.launch {
            sseClient.paymentSuccess.collect {
                _paymentSuccessScreenState.value = PaymentSuccessScreenState.Result(it)
                buyCardFullData = null
                refreshCards()
            }
        }
        viewModelScope.launch {
            sseClient.paymentError.collect { errorSSEScreenState = ErrorScreenState.Error(it) }
        }
        viewModelScope.launch {
            sseClient.topUpReceived.collect {
                _rechargeSSEScreenState.value = TopUpScreenState.Result(it)
                refreshCards()
            }
        }
        updateAccount()
    }

    /** Stores the tokens of a finished login or registration and loads that user's account. */
    fun saveAccountTokenAndUpdate(data: VerificationSuccessModel) {
        tokenDatabase.saveTokens(data.accessToken, data.refreshToken)
        updateAccount()
    }

    fun refreshUserData() {
        viewModelScope.launch {
            try {
                userData = userService.getUserData()
            } catch (e: Exception) {
                logOutIfRejected(e)
                Log.e("RootAccountViewModel", "User data: ${e.message}")
            }
        }
    }

    /** Loads the user's cards; the list stays on screen while a newer one loads. */
    fun refreshCards() {
        if (userCardsScreenStateLD !is UserScreenState.CardsFound) {
            userCardsScreenStateLD = UserScreenState.Loading
        }
        viewModelScope.launch {
            userCardsScreenStateLD = try {
                val response = cardPurchaseService.getUserCards()
                allCardsList = response.cards
                cardLimitReached = response.cardLimitReached
                if (response.cards.isEmpty()) UserScreenState.CardsNotFound else UserScreenState.CardsFound
            } catch (e: Exception) {
                logOutIfRejected(e)
                UserScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    /**
     * A session the server no longer accepts (401) logs the user out: the tokens are forgotten and
     * userEmail takes the "logout user" mark, on which CardScreen shows onboarding again. The
     * event stream ends too, so the next login opens one for its own user.
     */
    private fun logOutIfRejected(e: Exception) {
        if (e is ApiException && e.httpCode == 401) {
            tokenDatabase.clearTokens()
            sseClient.disconnect()
            userEmail = "logout user"
        }
    }

    // --- Ordering and paying for a card ---

    private val requestPayForCardInteractor: RequestPayForCardInteractor by
        KoinJavaComponent.inject(RequestPayForCardInteractor::class.java)

    /** The request for a card payment's deposit details; the catalogue screen resets it to Null. */
    var requestPayApplyScreenState: RequestPayApplyScreenState by mutableStateOf(RequestPayApplyScreenState.Null)

    /** The open card payment; the pay screen shows while it is set. */
    var buyCardFullData: RechargeSettings? by mutableStateOf(null)

    /** Asks for the deposit details to pay for a card of layout [providerId] as [settings] say. */
    fun requestPayApply(providerId: Int, settings: BaseRechargeSettings) {
        requestPayApplyScreenState = RequestPayApplyScreenState.Loading
        requestPayForCardInteractor.requestPayForCard(providerId, settings) { response ->
            viewModelScope.launch(Dispatchers.Main) {
                requestPayApplyScreenState = when (response) {
                    is RequestPayApplyResponse.Success -> RequestPayApplyScreenState.Result(response.result, settings)
                    is RequestPayApplyResponse.Error -> RequestPayApplyScreenState.Error(response.message)
                }
            }
        }
    }

    /** The payment-success dialog was closed. */
    fun clearPaymentSuccess() {
        _paymentSuccessScreenState.value = PaymentSuccessScreenState.Null
    }

    // --- Card home: topping up a card ---

    private val topUpCardInteractor: TopUpCardInteractor by
        KoinJavaComponent.inject(TopUpCardInteractor::class.java)

    private val _topUpCardScreenState = mutableStateOf<TopUpCardScreenState>(TopUpCardScreenState.Null)
    /** The request for a top-up's deposit details; the card home resets it to Null once handled. */
    val topUpCardScreenState: TopUpCardScreenState get() = _topUpCardScreenState.value

    private val _rechargeFullData = mutableStateOf<RechargeSettings?>(null)
    /** The open top-up; the deposit screen shows while it is set. */
    val rechargeFullData: RechargeSettings? get() = _rechargeFullData.value

    fun setTopUpCardScreenState(state: TopUpCardScreenState) {
        _topUpCardScreenState.value = state
    }

    fun setRechargeFullData(data: RechargeSettings?) {
        _rechargeFullData.value = data
    }

    /** Asks for the deposit details to top up [card] as [settings] say. */
    fun topUpCard(card: Card, settings: BaseRechargeSettings) {
        _topUpCardScreenState.value = TopUpCardScreenState.Loading
        // A top-up received earlier would close the new deposit screen at once.
        _rechargeSSEScreenState.value = TopUpScreenState.Null
        topUpCardInteractor.topUpCard(card.id.toString(), settings.selectedNetwork, settings.selectedCurrency) { response ->
            viewModelScope.launch(Dispatchers.Main) {
                _topUpCardScreenState.value = when (response) {
                    is RequestPayApplyResponse.Success -> TopUpCardScreenState.Success(
                        RechargeSettings(
                            response.result, settings.selectedNetwork, settings.selectedCurrency,
                            settings.minPay, settings.maxPay, settings.isPhysicalCard, settings.tronGasFee
                        )
                    )
                    is RequestPayApplyResponse.Error -> TopUpCardScreenState.Error(response.message)
                }
            }
        }
    }

    private fun updateAccount() {
        if (!tokenDatabase.isAuthenticated()) {
            screenStateLD = RootCardScreenState.NoAccount
            return
        }
        screenStateLD = RootCardScreenState.Loading
        viewModelScope.launch {
            screenStateLD = try {
                val data = userService.getUserData()
                userData = data
                userEmail = data.email
                sseClient.connect()
                refreshCards()
                RootCardScreenState.Account
            } catch (e: ApiException) {
                if (e.httpCode == 401) {
                    // The stored session is no longer valid: back to onboarding.
                    tokenDatabase.clearTokens()
                    RootCardScreenState.NoAccount
                } else {
                    RootCardScreenState.Error(e.message.orEmpty())
                }
            } catch (e: Exception) {
                RootCardScreenState.Error(e.message ?: e.toString())
            }
        }
    }
}
