package com.alranix.additional_caltatix.account.referral_program

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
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
import androidx.compose.ui.test.printToString
import com.alranix.additional_caltatix.account.referral_program.ui.presentation.ReferralScreen
import com.alranix.testing.StubServerRule
import com.alranix.ui.compose.ComposeAppTheme
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class ReferralProgramTest {
    private val stubRule = StubServerRule()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stubRule).around(compose)

    private val state get() = stubRule.server.state

    private fun referral(of: Account, email: String) = synchronized(state) { state.addAccount(email, "Secret123", of.referralCode) }

    /** Gives [owner] a card, which makes them an active referral, with these recharges (ISO date to amount). */
    private fun card(owner: Account, vararg recharges: Pair<String, Double>) = synchronized(state) {
        state.cards += StubCard(state.cards.size + 1, owner, 1, "ACTIVE", "VIRTUAL", "4000", "VISA", 0.0, 1).apply {
            recharges.forEachIndexed { i, (created, amount) ->
                transactions += StubTransaction(i + 1, "Top-up", amount, "RECHARGE", created, "COMPLETED")
            }
        }
    }

    private fun open() { org.robolectric.shadows.ShadowLog.stream = System.out; compose.setContent { ComposeAppTheme { ReferralScreen() } } }

    private fun waitFor(text: String, substring: Boolean = false) = try { compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    } } catch (e: Throwable) { println(compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString(100)); println(banners()); throw e }

    private fun SemanticsNodeInteraction.text() = fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()

    private fun click(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onLast().performClick()

    private fun banners(view: View = compose.activity.window.decorView): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { banners(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitForBanner(text: String) = compose.waitUntil(10_000) { banners().any { text in it } }

    @Test
    fun overviewShowsLevelReferralsAndTierInfo() {
        val user = stubRule.loggedIn()
        (1..6).map { referral(user, "friend$it@example.com") }.take(5).forEach { card(it) }
        open()
        waitFor("Level 2")
        compose.onNodeWithText("5 of 10").assertExists()
        compose.onNodeWithText("Total referrals").assertExists()
        // The level pager starts at the current level, with that level's rewards.
        val inPager = hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
        assertEquals("LV2", compose.onAllNodes(inPager and hasText("LV", substring = true)).onFirst().text())
        assertEquals("15.0%", compose.onAllNodes(inPager and hasText("%", substring = true)).onFirst().text())
        // The four levels below, each with an info icon for its tier sheet: level 2 gives 3 %.
        val info = SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("")) and hasClickAction()
        compose.onAllNodes(info and !inPager)[1].performScrollTo().performClick()
        waitFor("You receive 3% of", substring = true)
    }

    /** Picks a date in the sort sheet's From (0) or To (1) field. */
    private fun pickDate(field: Int, year: Int, month: Int, day: Int) {
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("From")))[field].performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(year, month, day)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        compose.waitForIdle()
    }

    @Test
    fun rewardsHistoryIsGroupedByDayAndFilteredByTheDateRange() {
        val user = stubRule.loggedIn()
        card(referral(user, "friend@example.com"), "2024-05-10T12:00:00Z" to 100.0, "2024-05-12T12:00:00Z" to 200.0)
        open()
        waitFor("My reward")
        click("My reward")
        waitFor("12.05.2024")
        compose.onNodeWithText("10.05.2024").assertExists()
        compose.onNodeWithText("\$1.00").assertExists()
        compose.onNodeWithText("\$0.50").assertExists()

        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("My reward"))).onLast().performClick()
        pickDate(0, 2024, 4, 11)
        pickDate(1, 2024, 4, 31)
        click("Confirm")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("10.05.2024")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("12.05.2024").assertExists()

        // A range that ends before it starts is refused on the spot; the list stays as it is.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("My reward"))).onLast().performClick()
        pickDate(0, 2024, 5, 1)
        click("Confirm")
        waitForBanner("The from date cannot be later than the to date")
        compose.onNodeWithText("Select dates").assertExists()
        compose.onNodeWithText("12.05.2024").assertExists()
    }
}
