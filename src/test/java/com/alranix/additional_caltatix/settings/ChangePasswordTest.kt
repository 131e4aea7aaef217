/*
 * Drives the change-password repository against the card-service stub that the rule starts for
 * each test, or against a bare local HTTP server, and checks what the repository calls back with.
 * answer turns each callback into a return value by completing a future from whichever thread
 * delivers it, and fails after ten seconds. The success test follows the two-step flow: a code is
 * asked for with the old password, read from the stub's mailer, and confirmed with the new
 * password. The stored tokens and the stub's login are checked last.
 */
package com.alranix.additional_caltatix.settings

import com.alranix.additional_caltatix.root.model.GetCodeResponseModel
import com.alranix.additional_caltatix.root.network.ApiException
import com.alranix.additional_caltatix.root.network.ApiSettings
import com.alranix.additional_caltatix.root.network.UserService
import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository
import com.alranix.additional_caltatix.settings.change_password.domain.api.ChangePasswordRepository
import com.alranix.additional_caltatix.settings.change_password.domain.model.VerifyChangePasswordResponse
import com.alranix.testing.StubServerRule
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    @get:Rule val stubRule = StubServerRule()

    private val email = "user@example.com"
    /**
     * Both are resolved from the global Koin context when JUnit builds the test instance, which
     * happens before the rule starts the stub.
     */
    private val repository = KoinJavaComponent.get<ChangePasswordRepository>(ChangePasswordRepository::class.java)
    private val tokens = KoinJavaComponent.get<TokenDatabaseRepository>(TokenDatabaseRepository::class.java)

    /** Runs one repository call and waits for its callback (it comes on an OkHttp thread). */
    private fun <T> answer(call: ((T) -> Unit) -> Unit): T =
        CompletableFuture<T>().also { result -> call { result.complete(it) } }.get(10, TimeUnit.SECONDS)

    @Test
    fun codeThenNewPasswordChangesItAndStoresTheNewTokens() {
        val account = stubRule.loggedIn(email, "Secret123")
        // Captured before the change, because the verify step replaces the stored access token.
        val oldToken = tokens.getAccessToken()!!

        val sent = answer<GetCodeResponseModel> { repository.changePassword(oldToken, email, "Secret123", it) }
        // The cast fails the test if the reply is an Error.
        assertTrue((sent as GetCodeResponseModel.Success).model.message.contains(email))

        // Null here would mean no code was mailed.
        val code = stubRule.server.mailer.lastCode(email)!!
        val done = answer<VerifyChangePasswordResponse> { repository.verifyChangePassword(oldToken, email, code, "NewSecret456", it) }
        assertEquals("Your password has been changed", (done as VerifyChangePasswordResponse.Success).message)

        val newToken = tokens.getAccessToken()!!
        assertNotEquals(oldToken, newToken)
        // The new token must map to the very same Account object; the stub's state is locked here,
        // as its other users lock it.
        synchronized(stubRule.server.state) {
            assertSame(account, stubRule.server.state.accountForToken(newToken))
        }
        // Login now takes the new password only.
        val userService = KoinJavaComponent.get<UserService>(UserService::class.java)
        // runCatching keeps the expected failure as a value; if the old password still worked, the
        // null result makes the cast fail.
        val refused = runCatching { runBlocking { userService.login(email, "Secret123") } }.exceptionOrNull()
        assertEquals("Invalid credentials", (refused as ApiException).message)
        runBlocking { userService.login(email, "NewSecret456") }
    }

    @Test
    fun aSuccessWhoseBodyIsNotTheExpectedJsonIsAnError() {
        // Port 0 takes any free port, and every path answers 200 with HTML, so the status is a
        // success but the body is not the JSON the repository expects.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = "<html>Service page</html>".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // Overrides the stub's URL for this test only; the rule's after() sets it back to the
            // default.
            ApiSettings.baseUrl = "http://127.0.0.1:${server.address.port}/"
            val sent = answer<GetCodeResponseModel> { repository.changePassword("token", email, "Secret123", it) }
            assertTrue(sent is GetCodeResponseModel.Error)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun wrongOldPasswordIsAnErrorAndMailsNoCode() {
        val account = stubRule.loggedIn(email, "Secret123")

        val sent = answer<GetCodeResponseModel> { repository.changePassword(tokens.getAccessToken()!!, email, "Wrong123", it) }
        // The Error carries only the status code, not the stub's text.
        assertEquals("Error 400", (sent as GetCodeResponseModel.Error).message)
        assertNull(stubRule.server.mailer.lastCode(email))
        assertEquals("Secret123", account.password)
    }
}
