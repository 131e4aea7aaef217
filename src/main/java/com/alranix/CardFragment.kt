/*
 * Fragment whose Compose content is CardScreen, given the fragment's Context; requireContext
 * throws if the fragment is not attached while the content is composed.
 */
package com.alranix

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.alranix.additional_caltatix.root.main.ui.presentation.CardScreen
import com.alranix.core.BaseComposeFragment

/**
 * The start destination: the card service's root screen.
 */
class CardFragment : BaseComposeFragment() {
    @Composable
    override fun GetContent(navController: NavController) {
        CardScreen(requireContext())
    }
}
