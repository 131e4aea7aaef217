/*
 * Launches the main activity against the stub server and waits up to ten seconds for the welcome
 * screen, which counts as shown once a node reads Register and another contains Login.
 */
package com.alranix

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.alranix.testing.StubServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Order 0 makes the stub server rule the outer one, so the server is up before the compose
     * rule starts and is stopped only after it ends.
     */
    @get:Rule(order = 0)
    val stubRule = StubServerRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun theStartShowsTheWelcomeScreen() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(timeoutMillis = 10_000) {
                compose.onAllNodesWithText("Register").fetchSemanticsNodes().isNotEmpty() &&
                    compose.onAllNodesWithText("Login", substring = true).fetchSemanticsNodes().isNotEmpty()
            }
        }
    }
}
