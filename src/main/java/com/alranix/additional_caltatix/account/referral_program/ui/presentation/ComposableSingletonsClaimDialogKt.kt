/*
 * Keeps the claim dialog's close icon as a single lambda built once in an object: the ic_close
 * drawable, tinted white and described as "Close".
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.alranix.R

object ComposableSingletonsClaimDialogKt {

    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Close",
            tint = colorResource(R.color.white)
        )
    }
}
