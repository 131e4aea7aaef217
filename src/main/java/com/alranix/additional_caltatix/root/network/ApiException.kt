package com.alranix.additional_caltatix.root.network

import java.io.IOException

/**
 * A reply from the card service with a non-2xx status: its HTTP code and the server's message.
 * An IOException, so it leaves an OkHttp interceptor and a suspend service call unchanged.
 */
class ApiException(val httpCode: Int, message: String) : IOException(message)
