/*
 * Keeps at most one event stream open to the service's "events" path, decodes each named event
 * with Gson and emits it on the matching shared flow; unknown event types are ignored. connect and
 * disconnect share the client's lock with the failure callback, which forgets a failed stream so
 * the next connect opens a fresh one.
 */
package com.alranix.additional_caltatix.root.network

import android.util.Log
import com.alranix.additional_caltatix.root.sse_payment_error_received.data.model.PaymentErrorModel
import com.alranix.additional_caltatix.root.sse_payment_success_received.data.model.PaymentSuccessModel
import com.alranix.additional_caltatix.root.sse_top_up_received.data.model.SSETopUpReceivedModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import java.util.concurrent.TimeUnit

/**
 * Listens to the card service's server-sent events for the logged-in user and hands each one on
 * through its flow.
 */
class SSEClient(client: OkHttpClient, private val gson: Gson) {

    /** A card's PAN assignment or activation failed. */
    data class CardEvent(val message: String?)

    /**
     * With no replay, an event emitted while nobody collects is lost. With collectors, up to 16
     * events wait in the buffer, and tryEmit drops any beyond that rather than suspending the
     * reader thread.
     */
    private val _paymentSuccess = MutableSharedFlow<PaymentSuccessModel>(extraBufferCapacity = 16)
    private val _paymentError = MutableSharedFlow<PaymentErrorModel>(extraBufferCapacity = 16)
    private val _topUpReceived = MutableSharedFlow<SSETopUpReceivedModel>(extraBufferCapacity = 16)
    private val _assignFailed = MutableSharedFlow<CardEvent>(extraBufferCapacity = 16)
    private val _activateFailed = MutableSharedFlow<CardEvent>(extraBufferCapacity = 16)

    val paymentSuccess: SharedFlow<PaymentSuccessModel> = _paymentSuccess
    val paymentError: SharedFlow<PaymentErrorModel> = _paymentError
    val topUpReceived: SharedFlow<SSETopUpReceivedModel> = _topUpReceived
    val assignFailed: SharedFlow<CardEvent> = _assignFailed
    val activateFailed: SharedFlow<CardEvent> = _activateFailed

    // An event stream stays open without traffic, so it must not time out on reads.
    private val factory = EventSources.createFactory(client.newBuilder().readTimeout(0, TimeUnit.SECONDS).build())
    /**
     * Non-null from connect until disconnect or that stream's failure.
     */
    private var source: EventSource? = null

    @Synchronized
    fun connect() {
        // A second connect while a stream is open or opening does nothing.
        if (source != null) return
        val request = Request.Builder().url(ApiSettings.baseUrl + "events").build()
        source = factory.newEventSource(request, listener)
    }

    @Synchronized
    fun disconnect() {
        source?.cancel()
        source = null
    }

    private val listener = object : EventSourceListener() {
        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            when (type) {
                "payment_success" -> _paymentSuccess.tryEmit(gson.fromJson(data, PaymentSuccessModel::class.java))
                "payment_error" -> _paymentError.tryEmit(gson.fromJson(data, PaymentErrorModel::class.java))
                "top_up_received" -> _topUpReceived.tryEmit(gson.fromJson(data, SSETopUpReceivedModel::class.java))
                "assign_failed" -> _assignFailed.tryEmit(gson.fromJson(data, CardEvent::class.java))
                "activate_failed" -> _activateFailed.tryEmit(gson.fromJson(data, CardEvent::class.java))
            }
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            Log.e("SSEClient", "Event stream closed: ${t?.message}")
            // Inside the listener "this" is the listener, so the client is named to share the lock
            // of the @Synchronized methods. The identity check keeps a late failure of an old
            // stream from clearing a newer one.
            synchronized(this@SSEClient) {
                if (source === eventSource) source = null
            }
        }
    }
}
