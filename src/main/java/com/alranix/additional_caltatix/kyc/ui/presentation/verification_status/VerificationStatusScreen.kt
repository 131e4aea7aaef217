/*
 * Shows where identity verification stands, with one action button. The status comes from the
 * shared account view model's user data when it holds a known kyc_status, and from the parameter
 * otherwise. userData is Compose state, so the screen updates when the reload it triggers
 * finishes.
 */
package com.alranix.additional_caltatix.kyc.ui.presentation.verification_status

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.account.order_card.ui.presentation.StepScreen
import com.alranix.additional_caltatix.kyc.ui.model.VerificationStatus
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import org.koin.java.KoinJavaComponent

/**
 * Where the identity verification stands. It starts from [verificationStatus] and follows the
 * status in the user's data, which it loads again. Approved offers onPass; otherwise the button is
 * onTryAgain, which the caller handles by the status it opened the screen with.
 */
@Composable
fun VerificationStatusScreen(
    verificationStatus: VerificationStatus,
    onBack: () -> Unit,
    onTryAgain: () -> Unit,
    onPass: () -> Unit,
    onClose: () -> Unit,
    hideBackButton: Boolean
) {
    val rootVm = KoinJavaComponent.getKoin().get<RootAccountViewModel>()
    // Runs once each time the screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) { rootVm.refreshUserData() }
    // Example: opened with REJECTED while the server now reports PROCESSING, the screen shows
    // PENDING. A missing or unknown status falls back to the parameter.
    val status = VerificationStatus.from(rootVm.userData?.kycStatus) ?: verificationStatus

    // With hideBackButton set, null goes in place of onBack.
    StepScreen(stringResource(R.string.Kyc_status_title), if (hideBackButton) null else onBack, onClose) {
        VSpacer(40.dp)
        Text(
            stringResource(
                when (status) {
                    VerificationStatus.PENDING -> R.string.Kyc_status_pending
                    VerificationStatus.REJECTED -> R.string.Kyc_status_rejected
                    VerificationStatus.APPROVED -> R.string.Kyc_status_approved
                }
            ),
            color = Color.White, fontSize = 18.sp, textAlign = TextAlign.Center
        )
        VSpacer(40.dp)
        ButtonPrimaryYellow(
            Modifier.fillMaxWidth(),
            stringResource(
                when {
                    status == VerificationStatus.APPROVED -> R.string.Button_Continue
                    // The label follows the opening status, not the live one. Opened as REJECTED
                    // and now PENDING, the button still reads Try again and calls onTryAgain.
                    verificationStatus == VerificationStatus.REJECTED -> R.string.Button_Try_again
                    else -> R.string.Button_Check_later
                }
            ),
            if (status == VerificationStatus.APPROVED) onPass else onTryAgain
        )
    }
}
