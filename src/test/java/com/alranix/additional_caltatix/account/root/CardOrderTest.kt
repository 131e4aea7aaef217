/*
 * Drives the card ordering screens (AccountFound) under Robolectric against the in-process stub
 * server and checks each flow's screens against what the stub recorded. start logs an account in,
 * lets a test change it, then sets the Compose content. The helpers find nodes by their visible
 * text and wait for them. received stands in for the chain: a test puts an amount at a payment's
 * address, and the ChainWatcher lambda hands it to the stub. Every read or write of stub state
 * locks stubRule.server.state, because the stub answers on other threads.
 */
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
import androidx.compose.ui.test.performScrollTo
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
import org.koin.java.KoinJavaComponent
import com.alranix.additional_caltatix.root.main.ui.model.UserScreenState
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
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
    /**
     * The lambda returns null for any address no test has filled, so a payment sees nothing arrive
     * until a test writes to received.
     */
    private val stubRule = StubServerRule(ChainWatcher { received[it] })
    private val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * The stub is the outer rule, so it is running before the compose rule starts the activity and
     * stays up until that rule has finished.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stubRule).around(compose)

    /**
     * Set only by start, so a test must call start before it reads account.
     */
    private lateinit var account: Account

    /**
     * setUp runs on the logged-in account before any content exists, so the first load already
     * sees the changed fields. For example, { mobileDidSet = 1 } or { kycStatus = "REJECTED" }.
     */
    private fun start(setUp: Account.() -> Unit = {}) {
        account = stubRule.loggedIn()
        // Runs under the server's state lock so the stub's threads never see a half-applied
        // change.
        synchronized(stubRule.server.state) { account.setUp() }
        compose.setContent { ComposeAppTheme { KoinContext { AccountFound() } } }
    }

    /** Waits for a condition on the stub or the views; the main looper runs meanwhile. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }
    /**
     * Matches the whole text exactly, not a substring, so "Order card" does not match "Pay for
     * card".
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Unlike until, this only polls the semantics tree. It throws once 10 s pass without the text.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }
    private fun click(text: String) {
        waitFor(text)
        // When several nodes carry the same text, the last match in the collection is the one
        // clicked.
        compose.onAllNodesWithText(text).onLast().performClick()
    }
    private fun type(label: String, text: String) =
        compose.onAllNodes(hasSetTextAction() and hasText(label)).onLast().performTextInput(text)

    private fun clear(label: String) =
        compose.onAllNodes(hasSetTextAction() and hasText(label)).onLast().performTextClearance()

    /**
     * Walks the classic View tree from the window's decor view and collects the text of every
     * TextView. Compose text is not a TextView, so this only returns banners and other classic
     * Views over the content.
     */
    private fun banners(view: View = compose.activity.window.decorView): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { banners(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * toList copies the list while the lock is held, so a caller can iterate it while the stub
     * adds payments.
     */
    private fun payments() = synchronized(stubRule.server.state) { stubRule.server.pay.payments.toList() }

    /** Orders the card [name] (no checks needed) up to the pay screen and returns its payment's address. */
    private fun openPayment(name: String = "Virtual Classic"): String {
        // These four steps only work for a card type that needs no phone or identity checks.
        click(name)
        click("Next")
        click("Order card")
        click("Confirm")
        // Both conditions are needed: the stub must have made the payment, and the screen must
        // show its countdown before a test acts on it.
        until { payments().any { it.status == "PENDING" } && shown("Time left") }
        // After an earlier payment is cancelled, the last PENDING one is the payment this call
        // just opened.
        return payments().last { it.status == "PENDING" }.address
    }

    @Test
    fun catalogueOrdersAndOpensThePaymentUntilItsTimeRunsOut() {
        start()
        waitFor("Virtual Classic")
        assertTrue(shown("Metal Premium"))
        // This card type exists but is disabled, so the catalogue must not list it.
        assertTrue("a disabled card type is not offered", !shown("Travel Virtual"))
        click("Virtual Classic")
        click("Next")
        waitFor("Order card")
        // The price, the first top-up terms and the verification level appear on the order screen
        // before any payment is made.
        assertTrue(shown("$10.0") && shown("$1.5") && shown("No verification"))
        click("Order card")
        waitFor("Pay for card")
        assertTrue("the networks' own coins are not offered", shown("USDT") && !shown("TRX"))
        assertTrue(shown("Tron network fee of 3 is added"))
        click("Confirm")

        waitFor("Time left")
        // single() also proves that one confirmation creates exactly one payment.
        val payment = payments().single()
        // Price 10 + first top-up 20 + Tron fee 3: what the app shows is what the server asks.
        assertEquals(33, payment.amount)
        // The bounds the server sets for the payment are shown to the user.
        assertTrue(shown("Send at least 33 and at most 1000."))
        // The address is shortened to its first 6 and last 6 characters. An address of any length
        // therefore shows as 6 + 3 + 6 = 15 characters.
        assertTrue(shown("${payment.address.take(6)}...${payment.address.takeLast(6)}"))
        // The copy button is found by its click action and empty content description. The last
        // match is used.
        compose.onAllNodes(hasContentDescription("") and hasClickAction()).onLast().performClick()
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(payment.address, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Advances the main looper's clock by 30 minutes, past the payment window, without waiting
        // in real time. The countdown ends and the flow returns to the catalogue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        until { !shown("Time left") }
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
        // A +7 number is refused before any code is sent, and the refusal shows as a banner.
        until { "Cards of this type are not issued to numbers starting with +7" in banners() }

        val phone = "+4915112345678"
        clear("Phone number (+country code)")
        type("Phone number (+country code)", phone)
        click("Get code")
        until { stubRule.server.mailer.lastCode(phone) != null }
        val code = stubRule.server.mailer.lastCode(phone)!!
        // Picks a code that cannot equal the one mailed, so the entry is sure to be wrong.
        type("Code from the SMS", if (code == "000000") "111111" else "000000")
        click("Next")
        until { "Invalid code" in banners() }
        // A wrong code must not mark the phone as set on the stub.
        assertEquals(0, account.mobileDidSet)

        clear("Code from the SMS")
        type("Code from the SMS", code)
        click("Next")
        waitFor("Pay for card")
        // Only the correct code sets the phone, and the flow then reaches payment.
        assertEquals(1, account.mobileDidSet)
    }

    @Test
    fun kycCardStopsAtTheKycScreensUntilTheStubHasTheData() {
        // The phone is already set, so ordering this card goes straight to the identity screens.
        start { mobileDidSet = 1 }
        click("Metal Premium")
        click("Next")
        click("Order card")
        waitFor("Personal data")
        // Fills the five identity fields in order and submits them. Only the birth date differs
        // between the two attempts.
        fun sendData(birthDate: String) {
            listOf("First name" to "Ada", "Last name" to "Lovelace", "Date of birth (YYYY-MM-DD)" to birthDate,
                "Country" to "GB", "Passport or ID card number" to "X1234567").forEach { (label, text) -> type(label, text) }
            click("Submit")
        }
        sendData("2015-01-01")
        // A minor is refused: the flow ends and a new order stops at the refusal.
        waitFor("Your identity could not be verified.")
        assertEquals("REJECTED", account.kycStatus)
        // After a refusal, ordering again stops at the refusal screen instead of asking for the
        // data.
        click("Check later")
        click("Next")
        click("Order card")
        waitFor("Your identity could not be verified.")
        click("Try again")
        waitFor("Personal data")
        sendData("1990-12-10")
        waitFor("Your identity is verified.")
        click("Continue")

        // A physical card needs a delivery address, which the server keeps.
        waitFor("Delivery address")
        // The country picker opens from Select. Germany is scrolled into view before it is
        // clicked, because the list is longer than the screen.
        compose.onAllNodesWithText("Select").onLast().performClick()
        compose.onAllNodesWithText("Germany").onLast().performScrollTo().performClick()
        // Fields are chosen by position: city, street, then postal code. Reordering the form's
        // fields would put values in the wrong ones.
        compose.onAllNodes(hasSetTextAction()).apply {
            get(0).performTextInput("Berlin")
            get(1).performTextInput("Unter den Linden 1")
            get(2).performTextInput("10117")
        }
        click("Save address")
        waitFor("Pay for card")
        // Reads back the city the stub stored for this account's delivery address.
        assertEquals("Berlin", synchronized(stubRule.server.state) { stubRule.server.pay.deliveryAddresses[account.id]!!["city"] })
        click("Confirm")
        // Price 60 + Tron fee 3: a physical card has no first top-up.
        until { payments().any { it.amount == 63 } }
    }

    @Test
    fun aPendingReviewThatHasPassedGoesOnToTheDeliveryAddress() {
        start { kycStatus = "REJECTED" }
        // The same view model the screens use, taken from Koin, so the test can wait on the user
        // data it loaded.
        val vm = KoinJavaComponent.getKoin().get<RootAccountViewModel>()
        // Waits until the app has loaded the rejected status before the stub changes it.
        until { vm.userData?.kycStatus == "REJECTED" }
        // The user sent new data elsewhere: the order screen loads "pending".
        synchronized(stubRule.server.state) { account.kycStatus = "PENDING" }
        click("Metal Premium")
        click("Next")
        // Opening the order screen reloads the user data; the test waits until the pending status
        // arrives.
        until { vm.userData?.kycStatus == "PENDING" }
        // The review passes while the order screen is open.
        synchronized(stubRule.server.state) { account.kycStatus = "APPROVED" }
        click("Order card")
        // With the review now approved, the order goes past the identity step to the delivery
        // address.
        click("Continue")
        waitFor("Delivery address")
        // The verified screen must not stay up behind the delivery address.
        until { !shown("Your identity is verified.") }
    }

    @Test
    fun cancelClosesThePaymentAndShowsWhyTheServerRefused() {
        start()
        openPayment()
        click("Cancel")
        click("Confirm")
        until { !shown("Time left") }
        // The cancelled payment keeps its record on the stub, with status CANCELLED.
        assertEquals("CANCELLED", payments().single().status)

        openPayment()
        // The server closed this payment already (its window ended there first).
        synchronized(stubRule.server.state) { payments().last().status = "EXPIRED" }
        click("Cancel")
        click("Confirm")
        // The server refuses the cancel, and its reason appears as a banner.
        until { banners().any { "There is no open payment to cancel" in it } }
        assertTrue("the payment stays on screen", shown("Time left"))
    }

    @Test
    fun aReceivedPaymentMakesTheCardAndShowsSuccess() {
        start()
        // The address of the payment that received is about to credit.
        val address = openPayment()
        received[address] = 40.0
        waitFor("Payment received")
        // single() also proves that one payment makes exactly one card.
        val card = synchronized(stubRule.server.state) { stubRule.server.state.cards.single() }
        assertEquals(account, card.owner)
        // The new card carries the provider id the test expects for this card type.
        assertEquals(101, card.layoutProviderId)
        // 40 received for a price of 10 and a Tron fee of 3: the rest is the card's balance.
        assertEquals(27.0, card.balance, 0.001)
        assertTrue(!shown("Time left"))
        click("Confirm")
        until { !shown("Payment received") }
        val vm = KoinJavaComponent.getKoin().get<RootAccountViewModel>()
        // Waits until the view model has loaded the new card, so the card home replaces the
        // catalogue.
        until { vm.userCardsScreenStateLD is UserScreenState.CardsFound }
        assertTrue("the catalogue gives way to the card home", !shown("Choose a card type"))
    }

    @Test
    fun aShortPaymentShowsTheErrorSheet() {
        start()
        // 12 is less than the 33 due: 10 for the price, 20 for the first top-up and 3 for the Tron
        // fee.
        received[openPayment()] = 12.0
        waitFor("Received 12.0 USDT, less than the 33 USDT due for the Virtual Classic card")
        assertTrue(!shown("Time left"))
        // A short payment must not make a card.
        assertTrue(synchronized(stubRule.server.state) { stubRule.server.state.cards.isEmpty() })
        click("Confirm")
        // Waits until Confirm has closed the error sheet before a new order starts.
        until { !shown("Error") }
        // The error is cleared, so a new payment stays open.
        openPayment()
        assertTrue(shown("Time left"))
    }
}
