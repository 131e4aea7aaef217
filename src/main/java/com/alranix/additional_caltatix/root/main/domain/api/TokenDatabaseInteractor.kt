/*
 * Gives the stored access token, or null.
 */
package com.alranix.additional_caltatix.root.main.domain.api

interface TokenDatabaseInteractor {
    fun getAccessToken(): String?
}
