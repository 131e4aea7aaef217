/*
 * Stores the close-icon composables for the address dialog as lambdas in an object, so each lambda
 * is built once and reused. Both draw the ic_close drawable tinted with the white color resource
 * and labelled "Close".
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.alranix.R

object ComposableSingletonsAddressDialogKt {

    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Close",
            tint = colorResource(R.color.white)
        )
    }

    /**
     * Same icon as closeIcon but a separate instance, so a change to one must be copied to the
     * other.
     */
    internal val submitCloseIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Close",
            tint = colorResource(R.color.white)
        )
    }
}

/**
 * Top-level wrappers that let a composable call closeIcon() or submitCloseIcon() directly; each
 * just invokes the stored lambda.
 */
@Composable
fun closeIcon() = ComposableSingletonsAddressDialogKt.closeIcon()

@Composable
fun submitCloseIcon() = ComposableSingletonsAddressDialogKt.submitCloseIcon()
