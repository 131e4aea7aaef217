/*
 * Logs in through the stub, opens the change-email screen from the logged-in area and checks the
 * mailed-code flow. openChangeEmail presses Change e-mail, waits for the old address and presses
 * Next. The stub then mails a code to the old address. Each wait first runs the main looper, so
 * replies from the stub are handled. The new address is checked in two places: the stub's only
 * account, and the shared userEmail in RootAccountViewModel.
 */
package com.alranix.additional_caltatix.settings

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.test.core.app.ActivityScenario
import com.alranix.MainActivity
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.testing.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangeEmailTest {
    @get:Rule val stubRule = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val oldEmail = "old@example.com"
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() {
        scenario?.close()
    }

    /**
     * Requiring a click action keeps the title or other plain text with the same words out of the
     * match.
     */
    private fun changeEmailButton() = compose.onAllNodes(hasText("Change e-mail") and hasClickAction())

    /** Logged in at the program's start, then into ChangeEmailFragment from the logged-in area. */
    private fun openChangeEmail() {
        stubRule.loggedIn(oldEmail)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Both conditions are needed: the login must have finished for this address, and the
        // button must be on screen.
        waitFor { RootAccountViewModel.userEmail == oldEmail && changeEmailButton().fetchSemanticsNodes().isNotEmpty() }
        changeEmailButton().onFirst().performClick()
        waitFor { compose.onAllNodes(hasText(oldEmail)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasText("Next") and hasClickAction()).onLast().performClick()
        // The code goes to the old address before the new one can be entered.
        waitFor { stubRule.server.mailer.lastCode(oldEmail) != null }
    }

    private fun waitFor(condition: () -> Boolean) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label, substring = label.startsWith("Enter"))).performTextInput(text)

    /**
     * single() also proves that the change edits the existing account instead of adding a new one.
     */
    private fun account() = synchronized(stubRule.server.state) { stubRule.server.state.accounts.single() }

    @Test
    fun changesTheEmailWithTheMailedCodeAndCloses() {
        openChangeEmail()
        type("New e-mail", "new@example.com")
        type("Confirm new e-mail", "new@example.com")
        type("Enter the 6-digit code", stubRule.server.mailer.lastCode(oldEmail)!!)
        // The Next button may lie below the fold, so it is scrolled into view first.
        compose.onAllNodes(hasText("Next") and hasClickAction()).onLast().performScrollTo().performClick()
        waitFor { compose.onAllNodes(hasText("Your e-mail is now new@example.com")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("new@example.com", account().email)
        // The shared email in the view model follows the change without a new login.
        assertEquals("new@example.com", RootAccountViewModel.userEmail)

        compose.onAllNodes(hasText("Next") and hasClickAction()).onLast().performClick()
        // Closing the screen leads back to the page with the Change e-mail button.
        waitFor { changeEmailButton().fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun wrongCodeAndDifferingEmailsAreRefused() {
        openChangeEmail()
        val code = stubRule.server.mailer.lastCode(oldEmail)!!
        type("New e-mail", "new@example.com")
        type("Confirm new e-mail", "other@example.com")
        // Picks a code that cannot equal the mailed one.
        type("Enter the 6-digit code", if (code == "111111") "222222" else "111111")
        val next = compose.onAllNodes(hasText("Next") and hasClickAction()).onLast()
        // While the two addresses differ, Next stays disabled.
        next.assertIsNotEnabled()

        val confirm = compose.onNode(hasSetTextAction() and hasText("Confirm new e-mail"))
        confirm.performTextClearance()
        confirm.performTextInput("new@example.com")
        next.performScrollTo().performClick()

        // The server's refusal of the code appears as a toast, not a banner.
        waitFor { ShadowToast.getTextOfLatestToast() == "Invalid code" }
        // A refused code leaves both the stub's account and the app's address unchanged.
        assertEquals(oldEmail, account().email)
        assertEquals(oldEmail, RootAccountViewModel.userEmail)
    }
}
