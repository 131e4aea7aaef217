/*
 * Draws the banner list from BannerViewModel's banners flow and sends the two row actions back. A
 * row tap opens BannerContentBottomSheet through the hosting FragmentActivity's fragment manager,
 * and the close icon calls dismissBanner on the view model. The same device language keys the load
 * and is passed to the sheet, so the sheet's content matches the list.
 */
package com.alranix.additional_caltatix.account.banner.ui.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.alranix.R
import com.alranix.additional_caltatix.account.banner.ui.viewmodel.BannerViewModel
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.HsIconButton
import org.koin.androidx.compose.koinViewModel
import java.util.Locale

/**
 * The user's banners in the device's language, one row each: a tap opens its content sheet, the
 * close icon dismisses it for this user.
 */
@Composable
fun BannerStrip(vm: BannerViewModel = koinViewModel()) {
    // Only the language part is used, e.g. "de" for a German-Germany locale, not "de-DE".
    val locale = Locale.getDefault().language
    // Keyed on locale, so the load runs on first composition and again only when the language
    // changes, not on each recomposition.
    LaunchedEffect(locale) { vm.loadBanners(locale) }
    val banners by vm.banners.collectAsState()
    // Null when the composition is not hosted in a FragmentActivity; a row tap then does nothing.
    val activity = LocalContext.current as? FragmentActivity
    val closeLabel = stringResource(R.string.Button_Close)

    Column(modifier = Modifier.fillMaxWidth()) {
        banners.forEach { banner ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(ComposeAppTheme.colors.grey_191)
                    .clickable {
                        activity?.let { BannerContentBottomSheet.show(it.supportFragmentManager, banner.id, banner.title, locale) }
                    }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title the room left after the fixed 24dp close button.
                Text(banner.title, modifier = Modifier.weight(1f), color = Color.White, fontSize = 14.sp)
                // The icon content has no description, so the close label is set here for
                // accessibility services.
                HsIconButton(
                    modifier = Modifier.size(24.dp).semantics { contentDescription = closeLabel },
                    onClick = { vm.dismissBanner(banner.id) },
                    content = closeIconContent
                )
            }
        }
    }
}
