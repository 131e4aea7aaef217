/*
 * Exercises the card home, AccountFound, inside a bare FragmentActivity against the in-process
 * stub server. It covers card display, switching and adding cards, the card limit, freezing, the
 * PIN, top-up and its cancellation, unsupported top-ups, history and details, and pushed failure
 * events. The rule chain starts the stub server first, then registers the activity, then launches
 * it through the compose rule. start() logs in, seeds cards under the state lock and sets the
 * content. Writing an amount into received is how a test makes money arrive at a payment address.
 * Banners are read from Android TextViews, apart from Compose nodes.
 */
package com.alranix.additional_caltatix.account.card_found

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.alranix.additional_caltatix.account.root.ui.presentation.AccountFound
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.testing.StubServerRule
import com.alranix.ui.compose.ComposeAppTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.Account
import stub.ChainWatcher
import stub.StubCard
import stub.StubTopUp
import stub.StubTransaction
import stub.cardHome
import stub.pay
import kotlinx.coroutines.test.StandardTestDispatcher
import java.util.concurrent.ConcurrentHashMap

/** The card home of a logged-in user with cards, against the in-process stub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class CardHomeTest {
    /** What the chain watcher reports received at each address; tests alone fill it. */
    private val received = ConcurrentHashMap<String, Double>()
    /**
     * The chain watcher looks each address up in received, and the result stays null until a test
     * writes an amount for that address.
     */
    private val stubRule = StubServerRule(ChainWatcher { received[it] })
    /**
     * The second argument is the coroutine context the rule gives to the composition's effects.
     */
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule(FragmentActivity::class.java, StandardTestDispatcher())

    /** The sheets need a FragmentActivity host, which the manifest leaves undeclared. */
    private val fragmentHost = object : ExternalResource() {
        // Registers FragmentActivity with the shadow package manager before the compose rule
        // launches it. Without this, the launch could not resolve the activity.
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
        }
    }

    /**
     * Outermost to innermost: stub server, activity registration, then the compose rule that
     * launches the activity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stubRule).around(fragmentHost).around(compose)

    /**
     * Set by start(). card() reads it, so cards can only be made after login.
     */
    private lateinit var account: Account
    private val state get() = stubRule.server.state

    /**
     * Builds an ACTIVE card owned by the logged-in account and adds it to state.cards without
     * taking a lock. Callers reach it through start(), which holds the lock.
     */
    private fun card(id: Int, number: String = "4111111111115678", provider: Int = 101, balance: Double = 25.0) =
        StubCard(id, account, provider, "ACTIVE", "Card $id", number, "VISA", 1.5, 1).also {
            it.balance = balance
            state.cards += it
        }

    /** Logs in a user whose cards [setUp] makes, and shows the logged-in area. */
    private fun start(setUp: () -> Unit = { card(1) }) {
        // Login comes first, because card() inside setUp needs the account.
        account = stubRule.loggedIn()
        synchronized(state) { setUp() }
        // KoinContext gives the composition the Koin instance that is current for this test.
        compose.setContent { ComposeAppTheme { KoinContext { AccountFound() } } }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }
    /**
     * Waits for the text, then returns the last matching node when several carry it.
     */
    private fun node(text: String): SemanticsNodeInteraction {
        waitFor(text)
        return compose.onAllNodesWithText(text).onLast()
    }
    private fun click(text: String) = node(text).performClick()

    /**
     * Collects, depth first, the text of every TextView under the window's decor view.
     * Compose-drawn text is not a TextView, so only view-based messages show up here.
     */
    private fun banners(view: View = compose.activity.window.decorView): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { banners(view.getChildAt(it)) }
        else -> emptyList()
    }
    private fun waitForBanner(part: String) = compose.waitUntil(10_000) { banners().any { part in it } }

    /**
     * Throws if nothing has been copied yet, because primaryClip is forced non-null.
     */
    private fun clipboard() = (compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun cardHomeShowsTheCardAndTheListSwitchesCardsAndAddsOne() {
        start {
            // The purchase of -4.5 appears on the home as -4.50.
            card(1).transactions += StubTransaction(1, "Coffee Shop", -4.5, "PURCHASE", "2025-03-01T09:30:00.000", "COMPLETED")
            // A card whose number is not assigned yet: its empty number must not break the list.
            card(2, number = "", balance = 7.0)
        }
        waitFor("****    5678")
        // The balance of 25.0 is formatted with a dollar sign and two decimals.
        assertTrue(shown("$25.00") && shown("Active") && shown("Coffee Shop") && shown("-4.50"))

        click("My cards")
        waitFor("Add card")
        // List rows read as name, dash, status. The second card's empty number shows fully masked.
        assertTrue(shown("Card 1 - ACTIVE") && shown("****    ****"))
        click("Card 2 - ACTIVE")
        waitFor("$7.00")
        // Switching to card 2 shows its own balance of 7.00 and its empty history.
        assertTrue(shown("No transactions yet"))

        click("My cards")
        click("Add card")
        waitFor("Choose a card type")
    }

    @Test
    fun aCardPaidForInTheCatalogueOpensItsCardHome() {
        // An empty setUp leaves the user with no card, so the screen offers the catalogue.
        start {}
        click("Virtual Classic")
        click("Next")
        click("Order card")
        click("Confirm")
        // Waits until the app's order has created a payment on the stub, so that a payment address
        // exists to report money at.
        compose.waitUntil(10_000) { synchronized(state) { stubRule.server.pay.payments.isNotEmpty() } }
        // Price 10 + first top-up 20 + Tron fee 3 are due; the card keeps the top-up.
        received[synchronized(state) { stubRule.server.pay.payments.single().address }] = 33.0
        // Of the 33 received, the card shows only the 20 top-up.
        waitFor("$20.00")
        assertTrue(shown("Top up") && shown("Active"))
        // Once the result sheet is closed, the paid payment stays closed: a further card starts
        // from the catalogue.
        waitFor("Payment received")
        click("Confirm")
        // Confirming closes the result sheet before the catalogue is reopened.
        compose.waitUntil(10_000) { !shown("Payment received") }
        click("My cards")
        click("Add card")
        waitFor("Choose a card type")
        // No countdown is shown, so the paid payment was not reopened.
        assertFalse(shown("Time left"))
    }

    @Test
    fun cardLimitAsTheServerReportsItStopsAddingCards() {
        // Five cards are seeded before the list opens. The limit message and the disabled Add card
        // are then expected.
        start { (1..5).forEach { card(it) } }
        click("My cards")
        waitFor("You have reached the card limit")
        node("Add card").assertIsNotEnabled()
    }

    @Test
    fun freezeAndUnfreezeFlipTheCardsStatus() {
        start()
        click("Freeze")
        click("Confirm")
        waitFor("Frozen")
        // The stub stores a frozen card as INACTIVE and an unfrozen one as ACTIVE.
        assertEquals("INACTIVE", synchronized(state) { state.cards.single().status })
        click("Unfreeze")
        click("Confirm")
        waitFor("Active")
        node("Freeze").assertIsEnabled()
        assertEquals("ACTIVE", synchronized(state) { state.cards.single().status })
    }

    @Test
    fun freezingACardTheServerHasFrozenIsRefused() {
        start()
        waitFor("Freeze")
        // The card is frozen on the server after the screen has loaded, so the client still offers
        // Freeze and the message shown is the server's refusal.
        synchronized(state) { state.cards.single().status = "INACTIVE" }
        click("Freeze")
        click("Confirm")
        waitForBanner("The card is already frozen")
        assertFalse(banners().any { "успешно" in it })
    }

    @Test
    fun pinIsSavedAndChangedIsShownOnlyOnceTheServerStoredIt() {
        start()
        waitFor("PIN")
        // Removing the card makes the stub answer Card not found to the first save. The same
        // object is put back for the second save.
        val card = synchronized(state) { state.cards.removeAt(0) }
        enterPin("1357")
        waitForBanner("Card not found")
        assertFalse(banners().any { "PIN changed" in it })

        synchronized(state) { state.cards += card }
        enterPin("2468")
        waitForBanner("PIN changed")
        // The re-added card is the same StubCard object, so its pin field holds what the stub
        // stored.
        assertEquals("2468", synchronized(state) { card.pin })
    }

    private fun enterPin(pin: String) {
        click("PIN")
        waitFor("Card PIN")
        // The PIN sheet has a single text field, which hasSetTextAction finds.
        compose.onNode(hasSetTextAction()).performTextInput(pin)
        click("Save")
    }

    @Test
    fun topUpOpensTheChosenNetworkAndTokenAndCreditsTheCardOnceReceived() {
        start()
        click("Top up")
        waitFor("Deposit")
        // The fee notice is shown before any token or network is chosen.
        assertTrue(shown("A Tron network fee of 3.0 is taken from the amount sent."))
        // Switching both the token and the network leaves USDC on ERC20. The stub records that
        // network as ethereum.
        click("USDT")
        click("USDC")
        click("TRC20")
        click("ERC20")
        click("Next")

        waitFor("Scan the code to pay")
        // single() also asserts that exactly one top-up was opened on the stub.
        val topUp = synchronized(state) { stubRule.server.cardHome.topUps.single() }
        assertEquals("ethereum" to "USDC", topUp.network to topUp.currency)
        // The Koin-held view model keeps the open top-up, so its selection is checked alongside
        // the server's record.
        val open = KoinJavaComponent.get<RootAccountViewModel>(RootAccountViewModel::class.java).rechargeFullData!!
        assertEquals("ethereum" to "USDC", open.selectedNetwork to open.selectedCurrency)
        // The address is shortened to its first six and last six characters joined by three dots.
        assertTrue(shown("ERC20") && shown("ethereum") && shown("${topUp.address.take(6)}...${topUp.address.takeLast(6)}"))
        click("Copy")
        assertEquals(topUp.address, clipboard())

        // Reporting 40 at the address credits the card, so 25 + 40 shows as 65.00. The payment
        // screen closes and a +40.00 recharge row appears.
        received[topUp.address] = 40.0
        waitFor("$65.00")
        assertFalse(shown("Scan the code to pay"))
        assertTrue(shown("Top-up") && shown("+40.00"))
        // Compared with a tolerance of 0.001 because the balance is a Double.
        assertEquals(65.0, synchronized(state) { state.cards.single().balance }, 0.001)
    }

    @Test
    fun cancellingATopUpClosesItOnTheServer() {
        start()
        click("Top up")
        click("Next")
        waitFor("Scan the code to pay")
        // Cancel asks for confirmation before closing the top-up.
        click("Cancel")
        click("Confirm")
        compose.waitUntil(10_000) { !shown("Scan the code to pay") }
        val topUp: StubTopUp = synchronized(state) { stubRule.server.cardHome.topUps.single() }
        // The stub marks the top-up CANCELLED, and the card keeps its 25.00.
        assertEquals("CANCELLED", topUp.status)
        waitFor("$25.00")
    }

    @Test
    fun cardOfATypeThatTakesNoTopUpsShowsTheNotSupportedSheet() {
        // Only the provider differs from the default card, and that alone leads to the
        // not-supported sheet.
        start { card(1, provider = 104) }
        click("Top up")
        compose.waitUntil(10_000) {
            // The sheet is detected as a fragment by its tag rather than by its text.
            compose.activity.supportFragmentManager.findFragmentByTag("top_up_not_supported_bottom_sheet") != null
        }
        assertFalse(shown("Deposit"))
    }

    /**
     * Adds a completed recharge and a declined purchase, each with the detail map that the details
     * sheet reads.
     */
    private fun transactions(card: StubCard) = card.transactions.addAll(listOf(
        StubTransaction(1, "Top-up", 50.0, "RECHARGE", "2025-03-01T08:00:00.000", "COMPLETED", mapOf(
            "auth_type" to "RECHARGE", "status" to "COMPLETED", "deposit_amount" to 50.0, "dept" to 1.5,
            "dept_period" to "1", "tx_hash" to TX_HASH, "created" to "2025-03-01T08:00:00.000"
        )),
        StubTransaction(2, "Book Store", -12.0, "PURCHASE", "2025-03-02T10:00:00.000", "DECLINED", mapOf(
            "auth_type" to "PURCHASE", "local_currency" to "EUR", "local_currency_amount" to 11.2,
            "trans_currency" to "USD", "trans_currency_amount" to "12.00", "merchant_name" to "Book Store Berlin",
            "status" to "DECLINED", "occur_time" to 1740909600000L, "record_no" to RECORD_NO
        ))
    ))

    /**
     * Takes the last node described as Copy and checks that the clipboard then holds the value.
     */
    private fun copy(value: String) {
        compose.onAllNodes(hasContentDescription("Copy")).onLast().performClick()
        assertEquals(value, clipboard())
    }

    @Test
    fun historyListsTheTransactionsByDayAndShowsAPurchasesDetails() {
        start { transactions(card(1)) }
        click("History")
        waitFor("All transactions")
        // Drawn from the top of the area, not centred in it.
        val root = compose.onRoot().fetchSemanticsNode().size.height
        assertTrue(node("All transactions").fetchSemanticsNode().boundsInRoot.top < root / 4)
        // Grouped by day, each with its status as the server gives it.
        listOf("2025-03-01", "2025-03-02", "DECLINED").forEach(::waitFor)
        click("Book Store")
        waitFor("Book Store Berlin")
        listOf("Transaction details", "EUR", "11.2", "DECLINED").forEach(::waitFor)
        // The record number is shortened like the address, to its first six and last six
        // characters.
        assertTrue(shown("${RECORD_NO.take(6)}...${RECORD_NO.takeLast(6)}"))
        copy(RECORD_NO)
    }

    @Test
    fun recentTransactionOnTheCardHomeShowsARechargesDetails() {
        start { transactions(card(1)) }
        click("Top-up")
        waitFor("Transaction details")
        waitFor("Debt period")
        // The details come from the map: 1 mo. from dept_period 1, 1.5 from dept, and 50.0 from
        // deposit_amount.
        assertTrue(shown("USD") && shown("50.0") && shown("1.5") && shown("1 mo.") && shown("COMPLETED"))
        copy(TX_HASH)
    }

    @Test
    fun assignAndActivateFailuresShowTheirMessagesOnTheCardHome() {
        start()
        waitFor("Freeze")
        // The event stream opens once the account has loaded; push until it is there.
        compose.waitUntil(10_000) {
            // The event is pushed again on every poll, so that one push arrives after the stream
            // has opened.
            stubRule.server.events.push(account, "assign_failed", mapOf("message" to "No PAN left for this card"))
            banners().any { "No PAN left for this card" in it }
        }
        stubRule.server.events.push(account, "activate_failed", mapOf("message" to "Activation declined"))
        waitForBanner("Activation declined")
    }

    private companion object {
        const val RECORD_NO = "RN-2025-000000123456789"
        /**
         * 32 repeats of ab give 0x followed by 64 hex characters.
         */
        val TX_HASH = "0x" + "ab".repeat(32)
    }
}
