/*
 * Tests the referral screen against the stub server in a plain ComponentActivity. It covers the
 * level overview and pager, the rewards history filtered by date, the friends tree, the partner
 * form, claiming rewards with a mailed code, the rules viewer and the share link. Helpers create
 * referrals as accounts registered with the inviter's code. Referrals are given cards with
 * recharge transactions, all under the stub state's lock, and the screen derives rewards from that
 * data. Each test logs in, seeds data, and only then calls open(). Compose nodes are matched by
 * text and click action, while banners, dialogs and the web viewer are read from Android views.
 */
package com.alranix.additional_caltatix.account.referral_program

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.alranix.additional_caltatix.account.referral_program.ui.presentation.ReferralScreen
import com.alranix.testing.StubServerRule
import com.alranix.ui.compose.ComposeAppTheme
import org.junit.Assert.assertEquals
import org.koin.compose.KoinContext
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.Account
import stub.StubCard
import stub.StubTransaction
import stub.referral
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class ReferralProgramTest {
    private val stubRule = StubServerRule()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * The stub server wraps the compose rule, so it runs before the activity starts and stops
     * after it closes.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stubRule).around(compose)

    private val state get() = stubRule.server.state

    /**
     * Registers a new account with the given account's referral code, making it that account's
     * referral. The password is fixed.
     */
    private fun referral(of: Account, email: String) = synchronized(state) { state.addAccount(email, "Secret123", of.referralCode) }

    /** Gives [owner] a card, which makes them an active referral, with these recharges (ISO date to amount). */
    private fun card(owner: Account, vararg recharges: Pair<String, Double>) = synchronized(state) {
        // The card id follows the current count, giving 1, 2 and so on while cards are only added.
        // Recharges are numbered from 1 in the order given.
        state.cards += StubCard(state.cards.size + 1, owner, 1, "ACTIVE", "VIRTUAL", "4000", "VISA", 0.0, 1).apply {
            recharges.forEachIndexed { i, (created, amount) ->
                transactions += StubTransaction(i + 1, "Top-up", amount, "RECHARGE", created, "COMPLETED")
            }
        }
    }

    // KoinContext: each test's App starts a new Koin, and Compose would keep the first one's scope.
    private fun open() = compose.setContent { KoinContext { ComposeAppTheme { ReferralScreen() } } }

    // The class's first screen can take over ten seconds on a loaded two-core machine.
    private fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(30_000) {
        // With substring set to true, a node matches when its text merely contains the given text.
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Joins all text values of the node with a comma and space.
     */
    private fun SemanticsNodeInteraction.text() = fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()

    /**
     * Matches clickable nodes with exactly this text and clicks the last one when several match.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onLast().performClick()

    /** Clicks a control in a scrolled list (the main screen or the form), bringing it into view first. */
    private fun scrollAndClick(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onLast().performScrollTo().performClick()

    /**
     * Lists the view and all its descendants, depth first, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Only view-based text is found here; Compose text does not appear.
     */
    private fun banners() = views(compose.activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    private fun waitForBanner(text: String) = compose.waitUntil(10_000) { banners().any { text in it } }

    /** The texts of the LV[level] card that [where] finds (the pager or the list below it), after its title. */
    private fun levelTexts(where: SemanticsMatcher, level: Int): List<String> =
        compose.onAllNodes(where and hasText("LV$level")).onFirst().fetchSemanticsNode().parent!!.children
            .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
            .dropWhile { it != "LV$level" }.drop(1).takeWhile { !it.startsWith("LV") }

    @Test
    fun overviewShowsLevelReferralsAndTierInfo() {
        // Six friends are registered, but only the first gets a card.
        val user = stubRule.loggedIn()
        (1..6).map { referral(user, "friend$it@example.com") }.take(1).forEach { card(it) }
        open()
        waitFor("Level 1")
        compose.onNodeWithText("1 of 5").assertExists()
        compose.onNodeWithText("Total referrals").assertExists()
        // The level pager starts at the current level, with that level's rewards.
        val inPager = hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
        assertEquals("LV1", compose.onAllNodes(inPager and hasText("LV", substring = true)).onFirst().text())
        assertEquals("10.0%", compose.onAllNodes(inPager and hasText("%", substring = true)).onFirst().text())
        // The four levels below: LV1 is marked current and counts the invited friends as the card does.
        val card = levelTexts(inPager, 1)
        // levelTexts keeps the texts after the LV1 title up to the next LV title. For example,
        // LV1, Current level, Invited friends, 1, /5, LV2 gives Current level, Invited friends, 1,
        // /5.
        val row = levelTexts(!inPager, 1)
        // Takes the two texts after Invited friends, for example 1 and /5. If the label is absent,
        // indexOf returns -1 and the first two texts are taken instead.
        fun invited(texts: List<String>) = texts.drop(texts.indexOf("Invited friends") + 1).take(2)
        assertTrue("Current level" in card && "Current level" in row)
        assertEquals(listOf("1", "/5"), invited(card))
        assertEquals(invited(card), invited(row))
        // Each has an info icon for its tier sheet: level 2 gives 3 %.
        val info = SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("")) and hasClickAction()
        // Index 1 of the info icons outside the pager opens the tier sheet of the second level.
        compose.onAllNodes(info and !inPager)[1].performScrollTo().performClick()
        waitFor("You receive 3% of", substring = true)
    }

    /** Picks a date in the sort sheet's From (0) or To (1) field. */
    private fun pickDate(field: Int, year: Int, month: Int, day: Int) {
        // Clicking a date field shows a platform DatePickerDialog. The latest dialog is set to the
        // date and confirmed.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("From")))[field].performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePickerDialog counts months from zero, so 4 is May and 5 is June.
            updateDate(year, month, day)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        compose.waitForIdle()
    }

    @Test
    fun rewardsHistoryIsGroupedByDayAndFilteredByTheDateRange() {
        val user = stubRule.loggedIn()
        // Recharges of 100 and 200 give rewards of 0.50 and 1.00, half a percent each, listed
        // under their own days.
        card(referral(user, "friend@example.com"), "2024-05-10T12:00:00Z" to 100.0, "2024-05-12T12:00:00Z" to 200.0)
        open()
        waitFor("My reward")
        click("My reward")
        waitFor("12.05.2024")
        compose.onNodeWithText("10.05.2024").assertExists()
        compose.onNodeWithText("\$1.00").assertExists()
        compose.onNodeWithText("\$0.50").assertExists()

        // The filter control is the last clickable sibling of the My reward title.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("My reward"))).onLast().performClick()
        // The range begins the day after the first recharge and ends after the second, so only the
        // second recharge's day stays listed.
        pickDate(0, 2024, 4, 11)
        pickDate(1, 2024, 4, 31)
        click("Confirm")
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText("10.05.2024")).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodes(hasText("12.05.2024")).fetchSemanticsNodes().isNotEmpty()
        }

        // A range that ends before it starts is refused on the spot; the list stays as it is.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("My reward"))).onLast().performClick()
        // From is moved into June, past To, so Confirm is refused and the earlier list remains.
        pickDate(0, 2024, 5, 1)
        click("Confirm")
        waitForBanner("The from date cannot be later than the to date")
        compose.onNodeWithText("Select dates").assertExists()
        compose.onNodeWithText("12.05.2024").assertExists()
    }

    @Test
    fun theRangeTakesItsFirstAndLastDayWhole() {
        val user = stubRule.loggedIn()
        // Converts a local time into an ISO instant in the system zone, so each recharge falls on
        // its intended local day whatever the zone.
        fun at(time: String) = LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toInstant().toString()
        // One recharge falls a second before the range starts and is dropped. The one a second
        // after the range begins and the one a second before it ends are both kept.
        card(referral(user, "friend@example.com"), at("2024-05-09T23:59:59") to 100.0,
            at("2024-05-10T00:00:01") to 100.0, at("2024-05-12T23:59:59") to 200.0)
        open()
        waitFor("My reward")
        click("My reward")
        waitFor("09.05.2024")
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("My reward"))).onLast().performClick()
        pickDate(0, 2024, 4, 10)
        pickDate(1, 2024, 4, 12)
        click("Confirm")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("09.05.2024")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("10.05.2024").assertExists()
        compose.onNodeWithText("12.05.2024").assertExists()
    }

    @Test
    fun friendsShowTheTreeAndLoadASubTreeOnExpand() {
        val user = stubRule.loggedIn()
        // Only the first referral has a card. Its two sub-referrals stay hidden until its row is
        // clicked.
        val first = referral(user, "first@example.com").also { card(it) }
        val second = referral(user, "second@example.com")
        val subs = listOf(referral(first, "sub1@example.com"), referral(first, "sub2@example.com"))
        open()
        waitFor("My friends")
        scrollAndClick("My friends")
        waitFor(first.referralCode)
        compose.onNodeWithText(second.referralCode, substring = true).assertExists()
        // The first referral's row carries both its code and its count of 2 referrals.
        compose.onNode(hasText(first.referralCode) and hasText("2 referrals")).assertExists()
        compose.onNodeWithText(subs[0].referralCode, substring = true).assertDoesNotExist()

        compose.onNode(hasText(first.referralCode) and hasClickAction()).performClick()
        subs.forEach { waitFor(it.referralCode, substring = true) }
    }

    /**
     * Finds a text field whose merged text contains the given label.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun partnerPromotionFormRefusesABadEmailAndSendsAGoodOne() {
        stubRule.loggedIn()
        open()
        waitFor("Level 1")
        // "Join now" is on the LV4 card, the pager's last page.
        compose.onNode(hasScrollToIndexAction() and hasAnyAncestor(hasScrollToIndexAction())).performScrollToIndex(3)
        scrollAndClick("Join now")
        waitFor("Partner Promotion Recruiting")
        field("What is your name?").performTextInput("Ann")
        field("E-mail").performTextInput("ann.example.com")
        field("What country are you from?").performTextInput("Malta")
        field("Your links").performTextInput("https://video.example/ann")
        field("Introduce your promotional plan").performTextInput("Weekly reviews")
        field("What resource support do you need?").performTextInput("Test cards")
        scrollAndClick("Submit")
        waitForBanner("Invalid e-mail\nPlease check the spelling of your e-mail")
        // The e-mail is refused on the client, so no request reached the stub.
        assertTrue(synchronized(state) { state.referral.partnerRequests.isEmpty() })

        field("E-mail").performTextClearance()
        field("E-mail").performTextInput("ann@example.com")
        scrollAndClick("Submit")
        waitForBanner("your application has been received")
        val request = synchronized(state) { state.referral.partnerRequests.single() }
        // The stub keys the submitted fields by name, such as email and promotionPlan.
        assertEquals("ann@example.com", request.fields["email"])
        assertEquals("Weekly reviews", request.fields["promotionPlan"])
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Partner Promotion Recruiting")).fetchSemanticsNodes().isEmpty() }
        // Opened again, the form stays: the finished submission is not replayed.
        scrollAndClick("Join now")
        // Waiting for idle lets any replay happen before the form's presence is checked.
        compose.waitForIdle()
        compose.onNodeWithText("Partner Promotion Recruiting").assertExists()
    }

    /**
     * A user whose referral recharged [recharge] (0.5 % of it to claim) goes through the claim
     * sheets up to sending the address; returns the user.
     */
    private fun requestClaim(recharge: Double): Account {
        val user = stubRule.loggedIn()
        card(referral(user, "friend@example.com"), "2024-05-10T12:00:00Z" to recharge)
        open()
        waitFor("Submit claim request")
        scrollAndClick("Submit claim request")
        waitFor("Next")
        click("Next")
        waitFor("Enter wallet BEP20 address")
        compose.onNode(hasSetTextAction()).performTextInput("0xWallet")
        click("Next")
        waitFor("Wallet address: 0xWallet")
        // The amount is 0.5 % of the recharge, so 3000 gives 15.0 and 1000 gives 5.0.
        compose.onNodeWithText("Amount to claim: ${recharge * 0.005}").assertExists()
        click("Next")
        return user
    }

    /**
     * 3000 gives 15.0, above the minimum of 10.0, so the flow reaches the code step.
     */
    private fun claimUpToTheCode() = requestClaim(3000.0).also {
        waitForBanner("A verification code was sent to user@example.com")
        waitFor("Enter the verification code sent to your e-mail")
    }

    @Test
    fun claimBelowTheMinimumIsRefused() {
        requestClaim(1000.0)
        // 1000 gives 5.0, below the 10.0 minimum, so the request is refused before any code is
        // sent.
        waitForBanner("Request Claim Error\nThe minimum withdrawal amount is 10.0; your balance is 5.0")
    }

    @Test
    fun claimIsConfirmedWithTheMailedCode() {
        val user = claimUpToTheCode()
        // The stub mailer keeps the last code sent to each address. The assertion fails if none
        // was sent.
        compose.onNode(hasSetTextAction()).performTextInput(stubRule.server.mailer.lastCode(user.email)!!)
        click("Confirm")
        waitForBanner("Claim of 15.0 to 0xWallet confirmed")
        // Exactly one claim of 15.0 is recorded for the user.
        assertEquals(15.0, synchronized(state) { state.referral.claims.getValue(user).single().amount }, 0.0)
    }

    @Test
    fun wrongClaimCodeIsRefused() {
        val user = claimUpToTheCode()
        // Picks a code that is sure to differ from the mailed one.
        compose.onNode(hasSetTextAction()).performTextInput(if (stubRule.server.mailer.lastCode(user.email) == "000000") "111111" else "000000")
        click("Confirm")
        waitForBanner("Confirm Claim Error\nInvalid verification code")
        // isNullOrEmpty covers both cases: no entry for the user at all, or an empty list.
        assertTrue(synchronized(state) { state.referral.claims[user].isNullOrEmpty() })
    }

    @Test
    fun rulesWebViewerAndSharingTheLink() {
        val user = stubRule.loggedIn()
        open()
        waitFor("How it works")
        scrollAndClick("How it works")
        waitFor("Program rules")
        // The clickable sibling of the Program rules title closes the sheet.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Program rules"))).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Program rules")).fetchSemanticsNodes().isEmpty() }

        scrollAndClick("View all")
        compose.waitForIdle()
        // The viewer is a dialog holding one WebView, and its shadow records the last URL loaded.
        val web = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<WebView>().single()
        assertEquals("https://portal.example/overview", shadowOf(web).lastLoadedUrl)
        ShadowDialog.getLatestDialog().dismiss()

        scrollAndClick("Invite friends")
        // Sharing starts a chooser that wraps a SEND intent.
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text is the registration link ending in the user's referral code.
        assertEquals("https://register.wallet.example/?ref=${user.referralCode}", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
