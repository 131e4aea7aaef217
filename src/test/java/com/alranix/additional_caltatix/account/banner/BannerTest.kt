/*
 * Checks the banner strip of the logged-in area through the whole app. Banners come in the device
 * language, a tap opens the banner's content sheet, and that sheet survives recreation of the
 * activity. A dismissed banner leaves the strip, and the service no longer returns it. Each test
 * optionally sets a default locale, then logs in through the stub rule and launches the main
 * activity. close() closes that activity and restores the captured locale, so neither carries over
 * into the next test.
 */
package com.alranix.additional_caltatix.account.banner

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.alranix.MainActivity
import com.alranix.additional_caltatix.root.network.UserService
import com.alranix.testing.StubServerRule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    @get:Rule val stubRule = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Captured when the test object is built, before any test changes the default, so close() can
     * put the device's own locale back.
     */
    private val deviceLocale = Locale.getDefault()
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() {
        scenario?.close()
        Locale.setDefault(deviceLocale)
    }

    /** The program's start, logged in: the logged-in area shows the banner strip. */
    private fun showStrip() {
        stubRule.loggedIn()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Each poll idles the Robolectric main looper so that posted work runs before the nodes are
     * read. With shown = false, it waits for the text to disappear instead.
     */
    private fun waitUntilShown(text: String, shown: Boolean = true) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() == shown
    }

    @Test
    fun listsTheBannersInTheDeviceLanguageAndATapOpensItsContent() {
        // Set before the activity starts, so the screen it builds sees the Russian locale.
        Locale.setDefault(Locale("ru"))
        showStrip()
        waitUntilShown("Пополнение в USDT или USDC")
        waitUntilShown("Приглашайте друзей и получайте награды")

        compose.onNode(hasText("Пополнение в USDT или USDC")).performClick()
        waitUntilShown("Сети")
        waitUntilShown("Баланс изменится, как только сеть подтвердит платёж.")
        // A rotation recreates the activity, and the fragment manager the open sheet.
        scenario!!.recreate()
        waitUntilShown("Сети")
        compose.onNode(hasText("Close") and hasClickAction()).performClick()
        waitUntilShown("Сети", shown = false)
    }

    @Test
    fun dismissedBannerLeavesTheStripAndIsNoLongerServed() {
        showStrip()
        waitUntilShown("Invite friends, earn rewards")

        // Clicks the first Close icon in the strip. Afterwards the top-up banner is gone and the
        // invite banner remains.
        compose.onAllNodes(hasContentDescription("Close")).onFirst().performClick()
        waitUntilShown("Top up in USDT or USDC", shown = false)
        compose.onNode(hasText("Invite friends, earn rewards")).assertExists()

        // Queries the Koin-held service directly. Only id 2 is left, which shows that the
        // dismissal reached the stub and not just the screen.
        val served = runBlocking { KoinJavaComponent.get<UserService>(UserService::class.java).getBanners("en") }
        assertEquals(listOf(2), served.map { it.id })
    }
}
