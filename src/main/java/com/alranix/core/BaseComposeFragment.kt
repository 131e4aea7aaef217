package com.alranix.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.alranix.ui.compose.ComposeAppTheme
import org.koin.compose.KoinContext

/**
 * A fragment whose whole view is the Compose content of GetContent, in the app's theme.
 */
abstract class BaseComposeFragment : Fragment() {

    @Composable
    abstract fun GetContent(navController: NavController)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        val navController = NavHostFragment.findNavController(this@BaseComposeFragment)
        setContent {
            ComposeAppTheme {
                // Screens find Koin (koinViewModel) through the running Koin, not one cached by an earlier start.
                KoinContext {
                    GetContent(navController)
                }
            }
        }
    }
}
