package com.alranix.testing

import com.alranix.additional_caltatix.root.network.ApiSettings
import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository
import org.junit.rules.ExternalResource
import org.koin.java.KoinJavaComponent
import stub.Account
import stub.ChainWatcher
import stub.StubServer
import stub.UnpaidChainWatcher

/**
 * Starts the card-service stub in-process on a free port and points the app's base-URL setting
 * at it.
 */
class StubServerRule(private val watcher: ChainWatcher = UnpaidChainWatcher) : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer(0, watcher).start()
        ApiSettings.baseUrl = server.url
    }

    override fun after() {
        server.stop()
        ApiSettings.baseUrl = ApiSettings.DEFAULT_BASE_URL
    }

    /**
     * An account made in the stub whose tokens are stored on the device, as after a finished login.
     * Call it before the activity starts.
     */
    fun loggedIn(email: String = "user@example.com", password: String = "Secret123"): Account {
        val account = synchronized(server.state) { server.state.addAccount(email, password, null) }
        val tokens = synchronized(server.state) { server.state.issueTokens(account) }
        KoinJavaComponent.get<TokenDatabaseRepository>(TokenDatabaseRepository::class.java)
            .saveTokens(tokens.getValue("access_token"), tokens.getValue("refresh_token"))
        return account
    }
}
