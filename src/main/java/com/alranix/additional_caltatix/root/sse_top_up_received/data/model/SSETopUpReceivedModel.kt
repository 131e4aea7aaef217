/*
 * Immutable data holder for balance, dept, dept_period and message, compared by value.
 */
package com.alranix.additional_caltatix.root.sse_top_up_received.data.model

data class SSETopUpReceivedModel(
    val balance: Float,
    val dept: Float,
    val dept_period: Int,
    val message: String,
)
