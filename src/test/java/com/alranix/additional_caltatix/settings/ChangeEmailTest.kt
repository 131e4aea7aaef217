package com.alranix.additional_caltatix.settings

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.alranix.R
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.testing.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangeEmailTest {
    @get:Rule val stubRule = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val oldEmail = "old@example.com"
    private var controller: ActivityController<FragmentActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    /** Logged in, with the logged-in area's e-mail known, then on ChangeEmailFragment. */
    private fun openChangeEmail(): NavController {
        stubRule.loggedIn(oldEmail)
        KoinJavaComponent.get<RootAccountViewModel>(RootAccountViewModel::class.java)
        waitFor { RootAccountViewModel.userEmail == oldEmail }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { controller = it }.get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val nav = host.navController
        val graph = nav.navInflater.inflate(R.xml.nav_graph)
        // The start screen (CardFragment) compiles with onboarding; a blank page stands in for it.
        (graph.findNode(R.id.cardFragment) as FragmentNavigator.Destination).setClassName(Fragment::class.java.name)
        nav.graph = graph
        nav.navigate(R.id.changeEmailFragment)
        compose.onAllNodes(hasText("Next") and hasClickAction()).onLast().performClick()
        waitFor { stubRule.server.mailer.lastCode(oldEmail) != null }
        return nav
    }

    private fun waitFor(condition: () -> Boolean) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label, substring = label.startsWith("Enter"))).performTextInput(text)

    private fun account() = synchronized(stubRule.server.state) { stubRule.server.state.accounts.single() }

    @Test
    fun changesTheEmailWithTheMailedCodeAndCloses() {
        val nav = openChangeEmail()
        type("New e-mail", "new@example.com")
        type("Confirm new e-mail", "new@example.com")
        type("Enter the 6-digit code", stubRule.server.mailer.lastCode(oldEmail)!!)
        compose.onAllNodes(hasText("Next") and hasClickAction()).onLast().performScrollTo().performClick()
        waitFor { compose.onAllNodes(hasText("Your e-mail is now new@example.com")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("new@example.com", account().email)
        assertEquals("new@example.com", RootAccountViewModel.userEmail)

        compose.onAllNodes(hasText("Next") and hasClickAction()).onLast().performClick()
        waitFor { nav.currentDestination?.id == R.id.cardFragment }
    }

    @Test
    fun wrongCodeAndDifferingEmailsAreRefused() {
        openChangeEmail()
        val code = stubRule.server.mailer.lastCode(oldEmail)!!
        type("New e-mail", "new@example.com")
        type("Confirm new e-mail", "other@example.com")
        type("Enter the 6-digit code", if (code == "111111") "222222" else "111111")
        val next = compose.onAllNodes(hasText("Next") and hasClickAction()).onLast()
        next.assertIsNotEnabled()

        val confirm = compose.onNode(hasSetTextAction() and hasText("Confirm new e-mail"))
        confirm.performTextClearance()
        confirm.performTextInput("new@example.com")
        next.performScrollTo().performClick()

        waitFor { ShadowToast.getTextOfLatestToast() == "Invalid code" }
        assertEquals(oldEmail, account().email)
        assertEquals(oldEmail, RootAccountViewModel.userEmail)
    }
}
