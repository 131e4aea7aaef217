/*
 * Stores the access, refresh and card access tokens as strings under fixed keys in one private
 * preferences file; a missing key reads as null.
 */
package com.alranix.additional_caltatix.root.tokens

import android.content.Context

/**
 * Keeps the tokens in the app's private preferences, so they survive a restart.
 */
class TokenDatabaseRepositoryImpl(context: Context) : TokenDatabaseRepository {

    private val prefs = context.getSharedPreferences("tokens", Context.MODE_PRIVATE)

    override fun saveTokens(accessToken: String, refreshToken: String) {
        // commit writes synchronously, so the tokens are stored before the call returns.
        prefs.edit().putString(ACCESS, accessToken).putString(REFRESH, refreshToken).commit()
    }

    override fun getAccessToken(): String? = prefs.getString(ACCESS, null)

    override fun getRefreshToken(): String? = prefs.getString(REFRESH, null)

    override fun saveCardAccessToken(cardAccessToken: String) {
        prefs.edit().putString(CARD_ACCESS, cardAccessToken).commit()
    }

    override fun getCardAccessToken(): String? = prefs.getString(CARD_ACCESS, null)

    /**
     * Only checks that an access token is stored, not that it is still valid.
     */
    override fun isAuthenticated(): Boolean = getAccessToken() != null

    override fun clearTokens() {
        // Clears the whole file, card access token included.
        prefs.edit().clear().commit()
    }

    private companion object {
        const val ACCESS = "access_token"
        const val REFRESH = "refresh_token"
        const val CARD_ACCESS = "card_access_token"
    }
}
