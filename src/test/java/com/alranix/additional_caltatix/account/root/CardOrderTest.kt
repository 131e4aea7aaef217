package com.alranix.additional_caltatix.account.root

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.alranix.additional_caltatix.account.root.ui.presentation.AccountFound
import com.alranix.testing.StubServerRule
import com.alranix.ui.compose.ComposeAppTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.Account
import stub.ChainWatcher
import stub.pay
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap

/** Ordering and paying for a card in the logged-in area, against the in-process stub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class CardOrderTest {
    /** What the chain watcher reports received at each address; tests alone fill it. */
    private val received = ConcurrentHashMap<String, Double>()
    private val stubRule = StubServerRule(ChainWatcher { received[it] })
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stubRule).around(compose)

    private lateinit var account: Account

    private fun start(setUp: Account.() -> Unit = {}) {
        account = stubRule.loggedIn()
        synchronized(stubRule.server.state) { account.setUp() }
        compose.setContent { ComposeAppTheme { KoinContext { AccountFound() } } }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }
    private fun click(text: String) {
        waitFor(text)
        compose.onAllNodesWithText(text).onLast().performClick()
    }
    private fun type(label: String, text: String) =
        compose.onAllNodes(hasSetTextAction() and hasText(label)).onLast().performTextInput(text)

    private fun clear(label: String) =
        compose.onAllNodes(hasSetTextAction() and hasText(label)).onLast().performTextClearance()

    private fun banners(view: View = compose.activity.window.decorView): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { banners(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun payments() = synchronized(stubRule.server.state) { stubRule.server.pay.payments.toList() }

    /** Orders the card [name] (no checks needed) up to the pay screen and returns its payment's address. */
    private fun openPayment(name: String = "Virtual Classic"): String {
        click(name)
        click("Next")
        click("Order card")
        click("Confirm")
        compose.waitUntil(10_000) { payments().any { it.status == "PENDING" } && shown("Time left") }
        return payments().last { it.status == "PENDING" }.address
    }

    @Test
    fun catalogueOrdersAndOpensThePaymentUntilItsTimeRunsOut() {
        start()
        waitFor("Virtual Classic")
        assertTrue(shown("Metal Premium"))
        assertTrue("a disabled card type is not offered", !shown("Travel Virtual"))
        click("Virtual Classic")
        click("Next")
        waitFor("Order card")
        assertTrue(shown("$10.0") && shown("$1.5") && shown("No verification"))
        click("Order card")
        waitFor("Pay for card")
        assertTrue("the networks' own coins are not offered", shown("USDT") && !shown("TRX"))
        assertTrue(shown("Tron network fee of 3 is added"))
        click("Confirm")

        waitFor("Time left")
        val payment = payments().single()
        // Price 10 + first top-up 20 + Tron fee 3: what the app shows is what the server asks.
        assertEquals(33, payment.amount)
        assertTrue(shown("Send at least 33 and at most 1000."))
        assertTrue(shown("${payment.address.take(6)}...${payment.address.takeLast(6)}"))
        compose.onAllNodes(hasContentDescription("") and hasClickAction()).onLast().performClick()
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(payment.address, clipboard.primaryClip!!.getItemAt(0).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        compose.waitUntil(10_000) { !shown("Time left") }
        waitFor("Choose a card type")
    }

    @Test
    fun phoneCardVerifiesThePhoneBeforePayment() {
        start()
        click("Virtual Plus")
        click("Next")
        click("Order card")
        waitFor("Verify your phone number")
        type("Phone number (+country code)", "+79161234567")
        click("Get code")
        compose.waitUntil(10_000) { "Cards of this type are not issued to numbers starting with +7" in banners() }

        val phone = "+4915112345678"
        clear("Phone number (+country code)")
        type("Phone number (+country code)", phone)
        click("Get code")
        compose.waitUntil(10_000) { stubRule.server.mailer.lastCode(phone) != null }
        val code = stubRule.server.mailer.lastCode(phone)!!
        type("Code from the SMS", if (code == "000000") "111111" else "000000")
        click("Next")
        compose.waitUntil(10_000) { "Invalid code" in banners() }
        assertEquals(0, account.mobileDidSet)

        clear("Code from the SMS")
        type("Code from the SMS", code)
        click("Next")
        waitFor("Pay for card")
        assertEquals(1, account.mobileDidSet)
    }
}
