/*
 * Result holds the latest top-up event; topUpCard resets it to Null before each request.
 */
package com.alranix.additional_caltatix.root.main.ui.model

import com.alranix.additional_caltatix.root.sse_top_up_received.data.model.SSETopUpReceivedModel

sealed interface TopUpScreenState {
    object Null : TopUpScreenState
    class Result(val response: SSETopUpReceivedModel) : TopUpScreenState
}
