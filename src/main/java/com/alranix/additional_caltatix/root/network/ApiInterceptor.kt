/*
 * Rewrites each call onto the current base URL and adds the stored bearer token. Replies that are
 * not 2xx are read, closed and rethrown as ApiException.
 */
package com.alranix.additional_caltatix.root.network

import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points each request at ApiSettings.baseUrl, adds the stored access token, and turns an error
 * reply into an ApiException that carries the server's message ("detail" or "message").
 */
class ApiInterceptor(private val tokens: TokenDatabaseRepository) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath.removePrefix("/") +
            (request.url.encodedQuery?.let { "?$it" } ?: "")
        val builder = request.newBuilder().url(ApiSettings.baseUrl.toHttpUrl().resolve(path)!!)
        val token = tokens.getAccessToken()
        // An Authorization header set by the caller wins over the stored token.
        if (token != null && request.header("Authorization") == null) {
            builder.header("Authorization", "Bearer $token")
        }
        val response = chain.proceed(builder.build())
        if (response.isSuccessful) return response
        // The body is read before closing. A missing body gives "", which fails to parse, so the
        // message falls back to "Error <code>".
        val body = response.body?.string().orEmpty()
        response.close()
        // A body that is not a JSON object, or whose "detail" and "message" are absent or not
        // strings, leaves the message null.
        val message = try {
            val json = JsonParser.parseString(body).asJsonObject
            (json.get("detail") ?: json.get("message"))?.asString
        } catch (e: Exception) {
            null
        }
        throw ApiException(response.code, message ?: "Error ${response.code}")
    }
}
