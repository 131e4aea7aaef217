/*
 * Passes the access token request straight to TokenDatabaseRepository and returns its answer
 * unchanged.
 */
package com.alranix.additional_caltatix.root.main.domain.impl

import com.alranix.additional_caltatix.root.main.domain.api.TokenDatabaseInteractor
import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository

class TokenDatabaseInteractorImpl(
    private val tokenDatabaseRepository: TokenDatabaseRepository
) : TokenDatabaseInteractor {
    override fun getAccessToken(): String? = tokenDatabaseRepository.getAccessToken()
}
