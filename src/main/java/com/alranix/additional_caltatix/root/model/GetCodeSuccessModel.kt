package com.alranix.additional_caltatix.root.model

/**
 * The server's answer when it has e-mailed a one-time code: the address it went to and a message.
 */
data class GetCodeSuccessModel(
    val email: String,
    val message: String
)
