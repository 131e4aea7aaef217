/*
 * Shows a bottom sheet that fetches one banner's content by id and locale through an injected use
 * case, then renders it as a titled list of sections. The values are stored in the fragment
 * arguments and read back through getters when the view is built. They are then passed into the
 * composable screen, which keeps the loading flag, the error text and the loaded model in Compose
 * state. The fetch result moves the screen from a spinner to either an error message or the
 * sections. The companion's show method is the entry point that builds the sheet and adds it to a
 * fragment manager.
 */
package com.alranix.additional_caltatix.account.banner.ui.presentation

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.alranix.R
import com.alranix.additional_caltatix.account.banner.data.model.BannerContentModel
import com.alranix.additional_caltatix.account.banner.domain.usecase.FetchBannerContentUseCase
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.HsIconButton
import com.alranix.ui.compose.components.VSpacer
import com.alranix.ui.extensions.BaseComposableBottomSheetFragment
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Bottom sheet that loads and displays the content of a banner. Its values travel in the
 * arguments, so the fragment manager can recreate it after a rotation.
 */
class BannerContentBottomSheet() : BaseComposableBottomSheetFragment() {

    /**
     * Writes the three values into the arguments bundle so the getters below can read them. The
     * no-argument primary constructor is kept so the fragment manager can rebuild the sheet and
     * restore these arguments.
     */
    constructor(bannerId: Int, bannerTitle: String, locale: String) : this() {
        arguments = bundleOf("bannerId" to bannerId, "bannerTitle" to bannerTitle, "locale" to locale)
    }

    /**
     * Each getter reads the arguments again on every access, and requireArguments throws if no
     * bundle was set. A missing id reads as 0, and a missing title or locale becomes an empty
     * string through orEmpty.
     */
    private val bannerId get() = requireArguments().getInt("bannerId")
    private val bannerTitle get() = requireArguments().getString("bannerTitle").orEmpty()
    private val locale get() = requireArguments().getString("locale").orEmpty()

    /**
     * Koin resolves this lazily, so the use case is first looked up when the fetch runs, not when
     * the fragment is created.
     */
    private val fetchBannerContentUseCase: FetchBannerContentUseCase by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is released
            // when the view is destroyed and not only when the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                ComposeAppTheme {
                    BannerContentScreen(
                        bannerId = bannerId,
                        bannerTitle = bannerTitle,
                        locale = locale,
                        onClose = { dismiss() }
                    )
                }
            }
        }
    }

    @Composable
    fun BannerContentScreen(
        bannerId: Int,
        bannerTitle: String,
        locale: String,
        onClose: () -> Unit
    ) {
        // These three values are held with remember and not rememberSaveable. If the sheet is
        // recreated, for example after a rotation, it starts again from the spinner and fetches a
        // second time.
        var content by remember { mutableStateOf<BannerContentModel?>(null) }
        var isLoading by remember { mutableStateOf(true) }
        var error by remember { mutableStateOf<String?>(null) }
        val coroutineScope = rememberCoroutineScope()

        // Load content when screen is first composed
        LaunchedEffect(bannerId) {
            // The fetch runs in the scope remembered by this composable, and that scope is
            // cancelled when the screen leaves the composition.
            coroutineScope.launch {
                Log.d(TAG, "Loading content for banner ID: $bannerId, locale: $locale")
                // Both branches clear isLoading, which lets the when block below switch away from
                // the spinner. A success sets only the content, and a failure sets only the error
                // text.
                fetchBannerContentUseCase(bannerId, locale)
                    .onSuccess { loadedContent ->
                        Log.d(TAG, "Successfully loaded content: ${loadedContent.title}")
                        content = loadedContent
                        isLoading = false
                    }
                    .onFailure { throwable ->
                        Log.e(TAG, "Failed to load content: ${throwable.message}", throwable)
                        // A throwable without a message still gives a non-null error, so the error
                        // branch is picked and not the content branch.
                        error = throwable.message ?: "Unknown error"
                        isLoading = false
                    }
            }
        }

        // Three parts are stacked here: the header, a content area weighted to take the remaining
        // height, and the close button. Because of the weight, the button stays at the bottom
        // however long the sections are.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(colorResource(R.color.grey_dialog_color)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header with the loaded title or fallback to bannerTitle
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight lets the title take the row's free width and keeps the close icon at
                // the right edge.
                Text(
                    text = content?.title ?: bannerTitle,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                // Has the same effect as the bottom button: both call onClose, which dismisses the
                // fragment.
                HsIconButton(
                    modifier = Modifier.size(24.dp),
                    onClick = onClose
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = null,
                        tint = ComposeAppTheme.colors.grey
                    )
                }
            }
            
            // Content area
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The order of the checks matters. While isLoading is true, the spinner is shown
                // even if other state is set, and the error is checked before the content.
                when {
                    isLoading -> {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 40.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The spinner sits in a full-width box with 40dp of vertical padding,
                            // so it is centred horizontally within the content area.
                            CircularProgressIndicator(
                                color = ComposeAppTheme.colors.yellowL
                            )
                        }
                    }
                    error != null -> {
                        Text(
                            text = error ?: "Error loading content",
                            modifier = Modifier.padding(vertical = 20.dp),
                            color = ComposeAppTheme.colors.redD,
                            fontSize = 14.sp
                        )
                    }
                    // Sections are drawn in list order, each as a bold subtitle with a dimmer body
                    // text below it.
                    content != null -> {
                        // Display content sections
                        content!!.data.forEachIndexed { index, section ->
                            if (index > 0) {
                                // Spacing is added only before sections after the first, so three
                                // sections get two 20dp gaps and nothing sits above the first one.
                                VSpacer(20.dp)
                            }
                            
                            // Section subtitle
                            Text(
                                text = section.subtitle,
                                modifier = Modifier.padding(bottom = 8.dp),
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                            
                            // Section content
                            Text(
                                text = section.content,
                                color = Color.White.copy(alpha = 0.8f),
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            )
                        }
                        
                        // Leaves 32dp after the last section, so the end of the scrolled text is
                        // not tight against the close button.
                        VSpacer(32.dp)
                    }
                }
            }

            // Close button
            ButtonPrimaryYellow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 16.dp, bottom = 32.dp),
                title = getString(R.string.Button_Close),
                onClick = onClose
            )
        }
    }

    companion object {
        /**
         * Tag used by the Log calls in the fetch above.
         */
        private const val TAG = "BannerContentSheet"
        
        /**
         * Builds the sheet through the argument constructor and adds it as a tagged fragment with
         * no container view.
         */
        fun show(
            fragmentManager: FragmentManager,
            bannerId: Int,
            bannerTitle: String,
            locale: String
        ) {
            val bottomSheet = BannerContentBottomSheet(bannerId, bannerTitle, locale)
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, where a plain commit would throw. In that case, the added sheet is not part
            // of the saved state.
            fragmentManager.beginTransaction()
                .add(bottomSheet, "banner_content_bottom_sheet")
                .commitAllowingStateLoss()
        }
    }
}
