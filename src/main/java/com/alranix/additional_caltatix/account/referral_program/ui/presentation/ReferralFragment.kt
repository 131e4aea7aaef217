package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.alranix.core.BaseComposeFragment

class ReferralFragment : BaseComposeFragment() {
    @Composable
    override fun GetContent(navController: NavController) {
        // Back pops one destination off this NavController; with nothing to pop, nothing changes.
        ReferralScreen(
            onBack = {
                navController.popBackStack()
            }
        )

    }

}
