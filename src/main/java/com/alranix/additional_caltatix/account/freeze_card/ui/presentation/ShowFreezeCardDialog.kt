/*
 * Confirmation dialog shared by freeze and unfreeze: one flag picks both the title and the body
 * strings, and the callbacks carry the choice back. Tapping outside or pressing back calls
 * onDismiss, just as Cancel does.
 */
package com.alranix.additional_caltatix.account.freeze_card.ui.presentation

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.alranix.R
import com.alranix.ui.compose.ComposeAppTheme

/** Asks the user to confirm freezing ([isFreeze]) or unfreezing the card. */
@Composable
fun ShowFreezeCardDialog(isFreeze: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Shown whenever this is composed, so the caller controls visibility by calling it only while
    // the dialog should appear.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = colorResource(R.color.grey_dialog_color),
        title = {
            Text(stringResource(if (isFreeze) R.string.Freeze_card_title else R.string.Unfreeze_card_title), color = Color.White)
        },
        text = {
            Text(stringResource(if (isFreeze) R.string.Freeze_card_text else R.string.Unfreeze_card_text), color = Color.White)
        },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(R.string.Confirm), color = ComposeAppTheme.colors.yellowL) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.Button_Cancel), color = Color.White) }
        }
    )
}
