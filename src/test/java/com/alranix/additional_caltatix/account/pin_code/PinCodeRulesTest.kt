/*
 * Renders the PIN input dialog on its own and checks which entries enable Save. In four-digit
 * mode, each refused sample leaves Save disabled: a three-digit entry, ascending and descending
 * runs, a triple repeat, and an entry starting with a descending run. 1357 is accepted. After the
 * switch to six digits, four digits no longer suffice, and 135792 is saved and passed to onSave.
 */
package com.alranix.additional_caltatix.account.pin_code

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.alranix.additional_caltatix.account.pin_code.ui.presentation.PinCodeInputDialog
import com.alranix.ui.compose.ComposeAppTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which PINs the PIN sheet lets the user save. */
@RunWith(RobolectricTestRunner::class)
class PinCodeRulesTest {
    @get:Rule
    val compose = createComposeRule()

    private fun enter(pin: String) {
        // Clearing first makes each entry replace the previous one instead of appending to it.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(pin)
    }

    @Test
    fun saveTakesOnlyAPinOfTheChosenLengthWithoutRunsOrRepeats() {
        var saved: String? = null
        compose.setContent { ComposeAppTheme { PinCodeInputDialog(onDismiss = {}, onSave = { saved = it }) } }

        for (refused in listOf("135", "1234", "4321", "1112", "9870")) {
            enter(refused)
            compose.onNodeWithText("Save").assertIsNotEnabled()
        }
        enter("1357")
        compose.onNodeWithText("Save").assertIsEnabled()

        // After switching to six digits, Save is disabled and 1357 alone no longer enables it.
        compose.onNodeWithText("6 digits").performClick()
        compose.onNodeWithText("Save").assertIsNotEnabled()
        enter("1357")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        enter("135792")
        compose.onNodeWithText("Save").performClick()
        assertEquals("135792", saved)
    }
}
