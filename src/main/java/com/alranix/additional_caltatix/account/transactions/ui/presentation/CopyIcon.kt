/*
 * Draws the copy drawable tinted with the grey_3 color resource; the "Copy" content description is
 * what screen readers announce for it.
 */
package com.alranix.additional_caltatix.account.transactions.ui.presentation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import com.alranix.R

@Composable
internal fun CopyIcon() = Icon(
    painter = painterResource(R.drawable.ic_copy_20),
    contentDescription = "Copy",
    tint = colorResource(R.color.grey_3)
)
