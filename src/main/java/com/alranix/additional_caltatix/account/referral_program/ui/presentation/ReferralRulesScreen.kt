/*
 * Draws the referral rules over the app background image, with a back button and a bold title. The
 * button, title and rules text sit in one LazyColumn item. The image and the list are emitted side
 * by side into the caller's layout, so they overlap only when the caller stacks them, for example
 * in a Box.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.root.ui.ButtonBack

/** The referral program's rules. */
@Composable
fun ReferralRulesScreen(onBackPressed: () -> Unit) {
    Image(
        painter = painterResource(R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clickable(indication = null, interactionSource = MutableInteractionSource()) { },
        contentScale = ContentScale.Crop
    )
    LazyColumn(Modifier.padding(20.dp)) {
        // A single item holds the button, title and text, so they scroll together as one block.
        item {
            ButtonBack(onClick = onBackPressed)
            Text(
                stringResource(R.string.Referral_rules),
                Modifier.padding(vertical = 20.dp),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = BoldMontserratFamily
            )
            Text(stringResource(R.string.Referral_rules_text), color = Color.White, fontSize = 14.sp, fontFamily = MontserratFamily)
        }
    }
}
