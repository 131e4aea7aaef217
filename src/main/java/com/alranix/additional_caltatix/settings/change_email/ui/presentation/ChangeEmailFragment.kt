package com.alranix.additional_caltatix.settings.change_email.ui.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavController

import com.alranix.core.BaseComposeFragment

class ChangeEmailFragment : BaseComposeFragment() {

    @Composable
    override fun GetContent(navController: NavController) {
        // remember keeps the email across recompositions but not across configuration changes.
        var oldEmail by remember { mutableStateOf("") }

        EnterOldEmailScreen(
            change = { email -> oldEmail = email },
            onBack = { navController.popBackStack() }
        )

        // An empty string means no email has been entered yet, so ChangeEmailScreen stays hidden.
        if (oldEmail != "") {
            ChangeEmailScreen(
                navController = navController,
                oldEmail = oldEmail,
                onBack = { navController.popBackStack() }
            )
        }
    }
}
