/*
 * Renders one date as a gray, centered, full-width header row in a lazy list, with 16 dp padding
 * on every side. DateHeaderItem holds the date text, and the ReferralGroupHeader extension builds
 * one and invokes it, passing its own LazyItemScope receiver as scope.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class DateHeaderItem(private val date: String) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = date,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = Color.Gray,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun LazyItemScope.ReferralGroupHeader(date: String) = DateHeaderItem(date)(this)
