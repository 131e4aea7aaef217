/*
 * Drives the full app start for a logged-in user who owns one active card with one transaction. It
 * checks that the start lands on the card home, showing the masked number and the balance, and
 * that History opens the list with the transaction's day. The Config qualifiers fix a 400 by 1000
 * dp screen for every run.
 */
package com.alranix.additional_caltatix.account.card_found

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.alranix.MainActivity
import com.alranix.testing.StubServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.StubCard
import stub.StubTransaction

/** The program's start for a logged-in user with a card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class CardHomeStartTest {
    @get:Rule(order = 0)
    val stubRule = StubServerRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun startOpensTheCardHomeOfAUserWithACard() {
        val account = stubRule.loggedIn()
        // The card is added while holding the stub state's monitor, the same lock every test here
        // takes before touching that state.
        synchronized(stubRule.server.state) {
            // The last four digits, 5678, are what the masked label on the card home shows.
            stubRule.server.state.cards += StubCard(1, account, 101, "ACTIVE", "Virtual Classic", "4111111111115678", "VISA", 1.5, 1).apply {
                balance = 25.0
                transactions += StubTransaction(1, "Coffee Shop", -4.5, "PURCHASE", "2025-03-01T09:30:00.000", "COMPLETED")
            }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // The number appears as a masked group followed by its last four digits.
            waitFor("****    5678")
            waitFor("$25.00")
            // More than one node can read History, so the last one is clicked.
            compose.onAllNodesWithText("History").onLast().performClick()
            waitFor("All transactions")
            waitFor("2025-03-01")
        }
    }
}
