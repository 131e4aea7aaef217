package com.walletconnect.android.history.network.model.messages

import com.squareup.moshi.Json

/** Which way a messages page runs from its start id. */
enum class Direction {
    @Json(name = "forward")
    FORWARD,

    @Json(name = "backward")
    BACKWARD,
}
