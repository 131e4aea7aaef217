/*
 * Contract for saving, reading and clearing access, refresh and card access tokens; getters are
 * nullable, so callers must handle an absent token.
 */
package com.alranix.additional_caltatix.root.tokens

interface TokenDatabaseRepository {
    fun saveTokens(accessToken: String, refreshToken: String)
    fun getAccessToken(): String?
    fun getRefreshToken(): String?
    fun saveCardAccessToken(cardAccessToken: String)
    fun getCardAccessToken(): String?
    fun isAuthenticated(): Boolean
    fun clearTokens()
}
