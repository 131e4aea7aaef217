/*
 * Sends a two-step password change to the server and reports each outcome through a callback.
 * changePassword posts the email and old password, and the reply is parsed with Gson into a
 * GetCodeSuccessModel. verifyChangePassword posts the email, a code and the new password, then
 * reads the reply with JSONObject. When that reply carries both new tokens, they are written to
 * tokenDatabase. Both methods send a Bearer-authorized JSON POST through OkHttp's enqueue, so they
 * return at once and call onResponse later on an OkHttp background thread, not the caller's
 * thread.
 */
package com.alranix.additional_caltatix.settings.change_password.data

import android.util.Log

import com.alranix.additional_caltatix.root.model.GetCodeResponseModel
import com.alranix.additional_caltatix.root.model.GetCodeSuccessModel
import com.alranix.additional_caltatix.root.model.VerificationSuccessModel
import com.alranix.additional_caltatix.root.network.ApiSettings
import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository
import com.alranix.additional_caltatix.settings.change_password.domain.api.ChangePasswordRepository
import com.alranix.additional_caltatix.settings.change_password.domain.model.VerifyChangePasswordResponse
import com.google.gson.Gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * gson is used only to parse the first step's reply, and tokenDatabase is written only by the
 * second step.
 */
class ChangePasswordRepositoryImpl(
    val gson: Gson,
    val tokenDatabase: TokenDatabaseRepository
) : ChangePasswordRepository {

    /**
     * Every path calls onResponse exactly once: network failure, a non-2xx status, a body that
     * cannot be parsed, or success. JSONObject.quote adds the surrounding quotes and escapes, so
     * an email like a"b goes into the body as "a\"b" and the JSON stays valid.
     */
    override fun changePassword(
        accessToken: String,
        email: String,
        oldPassword: String,
        onResponse: (GetCodeResponseModel) -> Unit
    ) {
        // Создаем JSON тело
        val json = """
        {
          "email": ${JSONObject.quote(email)},
          "old_password": ${JSONObject.quote(oldPassword)}
        }
        """.trimIndent()

        // Логируем информацию о запросе
        Log.d(TAG, "===== ЗАПРОС ИЗМЕНЕНИЯ ПАРОЛЯ =====")
        Log.d(TAG, "URL: https://api.coinvault.example/account/change_password")
        Log.d(TAG, "Метод: POST")
        Log.d(TAG, "Email: $email")
        // take(10) on a token shorter than ten characters logs the whole token, so "abc" appears
        // as "abc...".
        Log.d(TAG, "Токен: ${accessToken.take(10)}...") // Логируем только начало токена

        // toMediaTypeOrNull returns null only for a malformed string, and this constant parses.
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val requestBody = json.toRequestBody(mediaType)

        val request = Request.Builder()
            .url(ApiSettings.baseUrl + "account/change_password")
            .addHeader("Authorization", "Bearer $accessToken")
            .post(requestBody)
            .build()

        // A fresh OkHttpClient is created for each call, so no connection pool is shared between
        // requests.
        OkHttpClient()
            .newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    Log.e(TAG, "Ошибка запроса изменения пароля: ${e.message}")
                    // e.message can be null, and toString() then turns it into the text "null".
                    onResponse(GetCodeResponseModel.Error(e.message.toString()))
                }

                override fun onResponse(call: Call, response: Response) {
                    // A non-2xx status reports only "Error <code>", for example "Error 401", and
                    // the body is closed unread.
                    if (!response.isSuccessful) {
                        Log.e(TAG, "Неудачный ответ от сервера: код ${response.code}")
                        response.close()
                        // response.code is still readable after close() because the status line is
                        // already in memory.
                        onResponse(GetCodeResponseModel.Error("Error ${response.code}"))
                        return
                    }
                    // string() reads the whole body into memory and closes it. The body is
                    // non-null for responses passed to onResponse.
                    val resp = response.body!!.string()
                    Log.d(TAG, "Успешный ответ: $resp")

                    // A body that is not the expected JSON (or is empty) is an Error, not an exception
                    // on this thread.
                    val model = try {
                        // fromJson returns null for an empty body, and !! turns that into a
                        // NullPointerException, which the catch below reports as an Error.
                        gson.fromJson(resp, GetCodeSuccessModel::class.java)!!
                    } catch (e: Exception) {
                        onResponse(GetCodeResponseModel.Error("Ошибка обработки ответа: ${e.message}"))
                        return
                    }
                    onResponse(GetCodeResponseModel.Success(model))
                }
            })
    }

    /**
     * Takes the same request path as changePassword, with a different body and endpoint.
     */
    override fun verifyChangePassword(
        accessToken: String,
        email: String,
        code: String,
        newPassword: String,
        onResponse: (VerifyChangePasswordResponse) -> Unit
    ) {
        // Создаем JSON тело
        val json = """
        {
          "email": ${JSONObject.quote(email)},
          "new_password": ${JSONObject.quote(newPassword)},
          "code": ${JSONObject.quote(code)}
        }
        """.trimIndent()

        // Логируем информацию о запросе
        Log.d(TAG, "===== ЗАПРОС ПОДТВЕРЖДЕНИЯ ИЗМЕНЕНИЯ ПАРОЛЯ =====")
        Log.d(TAG, "URL: https://api.coinvault.example/account/verify_change_password")
        Log.d(TAG, "Метод: POST")
        Log.d(TAG, "Email: $email")
        // The code is masked one star per character, so "123456" is logged as "******".
        Log.d(TAG, "Код: ${"*".repeat(code.length)}")
        Log.d(TAG, "Токен: ${accessToken.take(10)}...") // Логируем только начало токена

        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val requestBody = json.toRequestBody(mediaType)

        val request = Request.Builder()
            .url(ApiSettings.baseUrl + "account/verify_change_password")
            .addHeader("Authorization", "Bearer $accessToken")
            .post(requestBody)
            .build()

        OkHttpClient()
            .newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    Log.e(TAG, "Ошибка запроса подтверждения изменения пароля: ${e.message}")
                    onResponse(VerifyChangePasswordResponse.Error(e.message.toString()))
                }

                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        Log.e(TAG, "Неудачный ответ от сервера: код ${response.code}")
                        response.close()
                        onResponse(VerifyChangePasswordResponse.Error("Error ${response.code}"))
                        return
                    }
                    val resp = response.body!!.string()
                    // Тело ответа не логируется: оно содержит токены
                    Log.d(TAG, "Успешный ответ")

                    // JSONObject throws JSONException for a body that is not a JSON object, such
                    // as "" or "[]". It is caught below and reported as Error.
                    try {
                        // Парсим JSON вручную для извлечения токенов
                        val jsonResponse = JSONObject(resp)

                        // Извлекаем новые токены из ответа
                        if (jsonResponse.has("access_token") && jsonResponse.has("refresh_token")) {
                            // Tokens are saved only when both keys are present. A reply with just
                            // access_token saves nothing and logs a warning, but still ends in
                            // Success.
                            val newAccessToken = jsonResponse.getString("access_token")
                            val newRefreshToken = jsonResponse.getString("refresh_token")
                            // If token_type is missing, it falls back to "bearer".
                            val tokenType =
                                if (jsonResponse.has("token_type")) jsonResponse.getString("token_type") else "bearer"

                            Log.d(TAG, "Найдены новые токены в ответе:")
                            Log.d(TAG, "Новый токен доступа: ${newAccessToken.take(10)}...")
                            Log.d(TAG, "Новый токен обновления: ${newRefreshToken.take(10)}...")

                            // Создаем модель с новыми токенами
                            val tokenModel = VerificationSuccessModel(
                                newAccessToken,
                                newRefreshToken,
                                tokenType
                            )

                            // Сохраняем новые токены в базу данных
                            tokenDatabase.saveTokens(newAccessToken, newRefreshToken)
                            Log.d(TAG, "Новые токены сохранены в TokenDatabaseRepository")

                        } else {
                            // A missing token pair does not stop the flow, and the message below
                            // is still reported as Success.
                            Log.w(TAG, "В ответе отсутствуют новые токены!")
                        }

                        // Извлекаем сообщение об успехе
                        val message = if (jsonResponse.has("message")) {
                            // Without a "message" key, the fixed default text is reported.
                            jsonResponse.getString("message")
                        } else {
                            "Пароль успешно изменен"
                        }

                        // saveTokens has already been called by the time Success is delivered.
                        onResponse(VerifyChangePasswordResponse.Success(message))

                    } catch (e: Exception) {
                        Log.e(TAG, "Ошибка при обработке ответа: ${e.message}")
                        e.printStackTrace()
                        // The catch also covers an exception thrown by tokenDatabase.saveTokens,
                        // which turns a parsed reply into an Error.
                        onResponse(VerifyChangePasswordResponse.Error("Ошибка обработки ответа: ${e.message}"))
                    }
                }
            })
    }

    companion object {
        /**
         * Every log line in both methods uses this tag, so one Logcat filter shows the whole flow.
         */
        private const val TAG = "ChangePasswordRepo"
    }
}
