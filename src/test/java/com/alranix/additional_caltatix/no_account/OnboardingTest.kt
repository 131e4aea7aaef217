/*
 * Launches MainActivity through ActivityScenario and walks the sign-up, login, code and recovery
 * flows, the terms link and a rejected session against the stub server. The stub rule runs first,
 * then an empty compose rule that attaches to whichever activity the scenario starts. Codes are
 * read from the stub's mailer instead of the UI, and waitForNewCode tells a resent code from the
 * first. Banners are found by walking the activity's View tree on its own thread. The logged-in
 * state is read from RootAccountViewModel through Koin. Each test launches its own scenario, and
 * close shuts it down after the test.
 */
package com.alranix.additional_caltatix.no_account

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alranix.MainActivity
import com.alranix.additional_caltatix.root.main.ui.model.RootCardScreenState
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository
import com.alranix.testing.StubServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The onboarding jobs through the app's start, against the stub server, on a phone-sized screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OnboardingTest {
    /**
     * Order 0 makes the stub the outer rule, so it is up before compose tests run and is torn down
     * last.
     */
    @get:Rule(order = 0)
    val stubRule = StubServerRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Stays null until a test launches the activity. close then has nothing to shut down.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    // Replies come from the stub on other threads; the machine may be busy.
    private val timeout = 30_000L

    @After
    fun close() {
        scenario?.close()
    }

    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // This text is on the welcome screen, so start returns only once that screen is drawn.
        waitFor("Already have an account?")
    }

    private fun waitFor(text: String) = compose.waitUntil(timeoutMillis = timeout) {
        // Substring match, so part of a longer text, such as a sentence holding an address, is
        // enough.
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun field(label: String): SemanticsNodeInteraction =
        compose.onNode(hasSetTextAction() and hasText(label, substring = true))

    /** Clicks the topmost node with [text] once it is enabled, as a user waits for a button. */
    private fun click(text: String) {
        // The last node with the text is taken, so a Register button is preferred to an earlier
        // title with the same word.
        val node = compose.onAllNodesWithText(text, substring = true).onLast()
        compose.waitUntil(timeoutMillis = timeout) {
            // A node without the Disabled property counts as enabled, so the click waits until the
            // screen has accepted the form.
            SemanticsProperties.Disabled !in node.fetchSemanticsNode().config
        }
        node.performClick()
    }

    /** The HudHelper banners on screen (TextViews over the activity's content). */
    private fun banners(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view is TextView) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        // onActivity runs the walk on the activity's main thread, where touching its views is
        // allowed.
        scenario!!.onActivity { walk(it.window.decorView) }
        return texts
    }

    private fun waitForBanner(text: String) =
        compose.waitUntil(timeoutMillis = timeout) { banners().any { it.contains(text) } }

    /**
     * Null until the stub has mailed any code to this address.
     */
    private fun code(email: String): String? = stubRule.server.mailer.lastCode(email)

    private fun waitForNewCode(email: String, old: String?): String {
        // Passing the previous code makes this wait for a resend. With old null, any mailed code
        // ends the wait.
        compose.waitUntil(timeoutMillis = timeout) { code(email) != null && code(email) != old }
        return code(email)!!
    }

    private fun rootViewModel(): RootAccountViewModel =
        KoinJavaComponent.get(RootAccountViewModel::class.java)

    /** CardScreen shows the logged-in area of [email]. */
    private fun waitForLoggedIn(email: String) = compose.waitUntil(timeoutMillis = timeout) {
        // Runs the replies that came in, without waiting for Compose to be idle.
        shadowOf(Looper.getMainLooper()).idle()
        // Both must hold: the view model is showing the account screen, and its shared userEmail
        // belongs to this login and not an earlier one.
        rootViewModel().screenStateLD == RootCardScreenState.Account && RootAccountViewModel.userEmail == email
    }

    private fun fillRegistration(email: String, password: String, confirm: String) {
        // Replacement, not appending, so repeated calls overwrite all three fields with new
        // values.
        field("E-mail").performTextReplacement(email)
        field("Password").performTextReplacement(password)
        field("Confirm password").performTextReplacement(confirm)
    }

    /**
     * Null when the stub has no account for email, which lets tests assert that none was created.
     */
    private fun account(email: String) = synchronized(stubRule.server.state) { stubRule.server.state.findAccount(email) }

    private fun addAccount(email: String, password: String) =
        synchronized(stubRule.server.state) { stubRule.server.state.addAccount(email, password, null) }

    @Test
    fun registerWithReferralVerifyWithResentCodeAndLogIn() {
        start()
        click("Register")
        fillRegistration("new@example.com", "Secret123", "Secret123")
        field("Referral ID").performTextReplacement("FRIEND01")
        click("Next")
        val first = waitForNewCode("new@example.com", null)
        waitFor("E-mail verification")

        // Asks for a second code. The test then checks that the newer one works.
        click("Get code")
        val second = waitForNewCode("new@example.com", first)
        field("Enter the 6-digit code").performTextReplacement(second)
        click("Next")

        waitForLoggedIn("new@example.com")
        val account = account("new@example.com")!!
        assertEquals("FRIEND01", account.referredBy)
        // The stub stores the password as it was sent, so it can be compared directly.
        assertEquals("Secret123", account.password)
    }

    @Test
    fun registerRulesAndTheServersError() {
        addAccount("taken@example.com", "Secret123")
        start()
        click("Register")

        fillRegistration("not-an-email", "Secret123", "Secret123")
        // An address without a valid form keeps Next disabled, so nothing is sent.
        compose.onNodeWithText("Next").assertIsNotEnabled()

        fillRegistration("taken@example.com", "Secret123", "Secret124")
        click("Next")
        waitForBanner("Passwords do not match")

        // Five characters: the password is refused for being shorter than 8.
        fillRegistration("taken@example.com", "Sec12", "Sec12")
        click("Next")
        waitForBanner("at least 8 characters")

        // Eight letters and no digit: refused for lacking digits.
        fillRegistration("taken@example.com", "Secretpw", "Secretpw")
        click("Next")
        waitForBanner("letters and digits")
        // None of the refusals above reached the mail step, so no code was mailed.
        assertNull(code("taken@example.com"))

        fillRegistration("taken@example.com", "Secret123", "Secret123")
        click("Next")
        // Only valid input reaches the server, which refuses the taken address.
        waitForBanner("This e-mail is already registered")
    }

    @Test
    fun aWrongRegistrationCodeIsRefusedAndCodeNotReceivedShowsTheAddress() {
        start()
        click("Register")
        fillRegistration("new@example.com", "Secret123", "Secret123")
        click("Next")
        val sent = waitForNewCode("new@example.com", null)
        waitFor("E-mail verification")

        field("Enter the 6-digit code").performTextReplacement(if (sent == "000000") "111111" else "000000")
        click("Next")
        waitForBanner("Verify Register Error\nInvalid code")
        // A wrong code must not create the account on the stub.
        assertNull(account("new@example.com"))

        click("Verification code not received?")
        // The address is shown with its local part cut to two letters plus one asterisk: "new"
        // becomes "ne*".
        waitFor("We sent a code to your e-mail ne*@example.com")
        click("Confirm")
        compose.waitUntil(timeoutMillis = timeout) {
            compose.onAllNodesWithText("We sent a code", substring = true).fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun logInVerifyWithResentCode() {
        addAccount("user@example.com", "Secret123")
        start()
        click("Already have an account?")
        field("E-mail").performTextReplacement("user@example.com")
        field("Password").performTextReplacement("Secret123")
        click("Next")
        val first = waitForNewCode("user@example.com", null)
        waitFor("E-mail verification")

        click("Get code")
        val second = waitForNewCode("user@example.com", first)
        field("Enter the 6-digit code").performTextReplacement(second)
        click("Next")

        waitForLoggedIn("user@example.com")
        // The token the app stored after login must belong to this account on the stub.
        val tokens = KoinJavaComponent.get<TokenDatabaseRepository>(TokenDatabaseRepository::class.java)
        assertEquals(account("user@example.com"), synchronized(stubRule.server.state) {
            stubRule.server.state.accountForToken(tokens.getAccessToken())
        })
    }

    @Test
    fun aWrongPasswordShowsInvalidCredentials() {
        addAccount("user@example.com", "Secret123")
        start()
        click("Already have an account?")
        field("E-mail").performTextReplacement("user@example.com")
        field("Password").performTextReplacement("Wrong1234")
        click("Next")

        waitForBanner("Login error\nInvalid e-mail or password")
        // A failed login must not mail a code.
        assertNull(code("user@example.com"))
    }

    @Test
    fun recoverPasswordFromLoginSetsItAndLogsIn() {
        addAccount("user@example.com", "Secret123")
        start()
        click("Already have an account?")
        field("E-mail").performTextReplacement("user@example.com")
        // The e-mail typed on the login screen carries over to the recovery screen.
        click("Recover it here")
        waitFor("Recover password")

        click("Get code")
        val sent = waitForNewCode("user@example.com", null)
        field("Enter the 6-digit code").performTextReplacement(sent)
        field("New password").performTextReplacement("NewSecret9")
        click("Next")

        waitForLoggedIn("user@example.com")
        // The new password replaces the old one on the stub.
        assertEquals("NewSecret9", account("user@example.com")!!.password)
    }

    @Test
    fun termsOfServiceOpenTheBrowser() {
        start()
        click("Register")
        click("Terms of Service")

        // Robolectric records the started activity instead of opening a browser, so its intent can
        // be read back.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://walletco.example/termsofuse", intent.dataString)
    }

    @Test
    fun aSessionTheServerRejectsShowsTheWelcomeScreenAgain() {
        // The account is logged in before launch, so the app starts in the logged-in area.
        stubRule.loggedIn("user@example.com", "Secret123")
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitForLoggedIn("user@example.com")

        // The server no longer knows the stored session.
        val tokens = KoinJavaComponent.get<TokenDatabaseRepository>(TokenDatabaseRepository::class.java)
        // Replaces the stored tokens with ones the stub does not know.
        tokens.saveTokens("expired", "expired")
        // The refresh must start on the main thread, where the view model's calls are made.
        scenario!!.onActivity { rootViewModel().refreshCards() }

        compose.waitUntil(timeoutMillis = timeout) {
            // Runs the queued replies on each poll, so the rejection is handled.
            shadowOf(Looper.getMainLooper()).idle()
            // The view model sets this value when the session is dropped.
            RootAccountViewModel.userEmail == "logout user"
        }
        waitFor("Already have an account?")
        // Dropping the session also clears the stored access token.
        assertNull(tokens.getAccessToken())
    }
}
