package com.alranix.additional_caltatix.account.banner

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import com.alranix.additional_caltatix.account.banner.ui.presentation.BannerStrip
import com.alranix.additional_caltatix.root.network.UserService
import com.alranix.testing.StubServerRule
import com.alranix.ui.compose.ComposeAppTheme
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    @get:Rule val stubRule = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val deviceLocale = Locale.getDefault()
    private var controller: ActivityController<FragmentActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        Locale.setDefault(deviceLocale)
    }

    /** The logged-in user's banner strip, in an activity that can show the content sheet. */
    private fun showStrip() {
        stubRule.loggedIn()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { controller = it }.get()
        activity.setContent { ComposeAppTheme { KoinContext { BannerStrip() } } }
    }

    private fun waitUntilShown(text: String, shown: Boolean = true) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() == shown
    }

    @Test
    fun listsTheBannersInTheDeviceLanguageAndATapOpensItsContent() {
        Locale.setDefault(Locale("ru"))
        showStrip()
        waitUntilShown("Пополнение в USDT или USDC")
        waitUntilShown("Приглашайте друзей и получайте награды")

        compose.onNode(hasText("Пополнение в USDT или USDC")).performClick()
        waitUntilShown("Сети")
        waitUntilShown("Баланс изменится, как только сеть подтвердит платёж.")
    }

    @Test
    fun dismissedBannerLeavesTheStripAndIsNoLongerServed() {
        showStrip()
        waitUntilShown("Invite friends, earn rewards")

        compose.onAllNodes(hasContentDescription("Close")).onFirst().performClick()
        waitUntilShown("Top up in USDT or USDC", shown = false)
        compose.onNode(hasText("Invite friends, earn rewards")).assertExists()

        val served = runBlocking { KoinJavaComponent.get<UserService>(UserService::class.java).getBanners("en") }
        assertEquals(listOf(2), served.map { it.id })
    }
}
