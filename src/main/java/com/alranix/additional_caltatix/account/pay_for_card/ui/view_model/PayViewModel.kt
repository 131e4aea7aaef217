package com.alranix.additional_caltatix.account.pay_for_card.ui.view_model

import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.account.pay_for_card.domain.api.CancelPaymentInteractor
import com.alranix.additional_caltatix.account.pay_for_card.domain.model.CancelPaymentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The open payment window of a pay screen: the time left to pay and the cancellation of the
 * pending payment. One instance serves one payment at a time; resetTimer() readies it for the next.
 */
class PayViewModel(
    private val cancelPaymentInteractor: CancelPaymentInteractor
) : ViewModel() {

    companion object {
        /** How long a requested payment stays open; the server closes it after the same time. */
        const val PAYMENT_WINDOW_MILLIS = 30 * 60 * 1000L
    }

    private val _timeLeft = MutableStateFlow(PAYMENT_WINDOW_MILLIS)
    /** Milliseconds left to pay. */
    val timeLeft: StateFlow<Long> = _timeLeft

    var isPaymentCanceled by mutableStateOf(false)
        private set
    var cancelError: String? by mutableStateOf(null)
    var onTimeFinished by mutableStateOf(false)
        private set
    var isCancelling by mutableStateOf(false)
        private set

    private var countdown: Job? = null

    /** Counts the window down from what is left; a running countdown goes on. */
    fun startCountdown() {
        if (countdown?.isActive == true) return
        countdown = viewModelScope.launch {
            val end = SystemClock.elapsedRealtime() + _timeLeft.value
            while (_timeLeft.value > 0) {
                delay(minOf(1000L, _timeLeft.value))
                _timeLeft.value = (end - SystemClock.elapsedRealtime()).coerceAtLeast(0)
            }
            onTimeFinished = true
        }
    }

    fun resetTimer() {
        countdown?.cancel()
        countdown = null
        _timeLeft.value = PAYMENT_WINDOW_MILLIS
        onTimeFinished = false
        isPaymentCanceled = false
        isCancelling = false
        cancelError = null
    }

    /** Cancels the user's pending payment; onSuccess runs on the main thread once it is cancelled. */
    fun cancelPayment(orderId: String, onSuccess: () -> Unit) {
        isCancelling = true
        cancelPaymentInteractor.cancelPayment(orderId) { response ->
            viewModelScope.launch(Dispatchers.Main) {
                isCancelling = false
                when (response) {
                    is CancelPaymentResponse.Success -> {
                        countdown?.cancel()
                        isPaymentCanceled = true
                        onSuccess()
                    }
                    is CancelPaymentResponse.Error -> cancelError = response.message
                }
            }
        }
    }
}
