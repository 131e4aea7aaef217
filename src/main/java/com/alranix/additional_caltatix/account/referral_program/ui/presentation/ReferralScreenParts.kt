/*
 * Pieces of the referral program screen: a header that swaps the main view for the rewards
 * history, one level's card fed from the loaded referral info, and the sheet that confirms a
 * claim. The header and the level card keep no state of their own. They write into MutableState
 * holders that the caller owns (the two screen flags and the tier share), so the caller decides
 * what shows next. The level card reads the ReferralViewModel that koinViewModel() resolves, so it
 * shows a level and friend count only after getReferralInfo has succeeded.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.account.referral_program.data.model.LevelData
import com.alranix.additional_caltatix.account.referral_program.ui.model.GetReferralInfoScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.vm.ReferralViewModel
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.ui.compose.components.ButtonPrimaryWhite
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import org.koin.androidx.compose.koinViewModel

/**
 * Regular and bold Montserrat come from the app's font resources. The bold face is declared as
 * FontWeight.Bold, so text that asks for bold matches it.
 */
val MontserratFamily = FontFamily(Font(R.font.montserrat))
val BoldMontserratFamily = FontFamily(Font(R.font.montserrat_bold, FontWeight.Bold))

/** Back, and the way to the rewards history. */
@Composable
fun Header(showRewardsScreen: MutableState<Boolean>, onBackPressed: () -> Unit, showMainScreen: MutableState<Boolean>) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        ButtonBack(onClick = onBackPressed)
        // The weighted spacer takes all the free width, which pins the back button to the left and
        // the rewards link to the right.
        Spacer(Modifier.weight(1f))
        ReferralTextStyle(stringResource(R.string.My_reward), {
            // Both flags change in the same tap, so the caller, which reads both, swaps the main
            // view for the rewards history in one recomposition.
            showRewardsScreen.value = true
            showMainScreen.value = false
        })
    }
}

/**
 * One level's rewards, with the user's current level and invited friends from the loaded referral
 * info as the level cards show them; its info icon opens the tier sheet with the level's
 * second-line share.
 */
@Composable
fun ReferralLevel(level: Int, levelData: LevelData, tierInfo: MutableState<Float>, vm: ReferralViewModel = koinViewModel()) {
    // This is null unless the info load has succeeded. Before any load, while loading or after an
    // error, the card shows as not current with 0 friends.
    val info = (vm.getReferralInfoScreenState as? GetReferralInfoScreenState.Success)?.info
    // A level is current only when it equals the user's referral_program_level. For example, level
    // 2 with the user at 2 gives true, and a null info gives null == 2, which is false. A tier
    // click stores the reported share in tierInfo, which the caller watches.
    LevelViewPagerView(level, info?.referral_program_level == level, info?.current_active_referrals ?: 0, levelData, onTierClick = { tierInfo.value = it })
}

/** Asks before the claim starts: Next goes on to the wallet address. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubmitBottomSheet(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // A swipe or an outside tap calls onDismiss, the same as Cancel. The sheet stays while it is
    // composed, so the caller must stop composing it in onDismiss and in onConfirm.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = colorResource(R.color.grey_dialog_color)) {
        Column(Modifier.padding(horizontal = 16.dp)) {
            Text(
                stringResource(R.string.submit_claim_request),
                Modifier.align(Alignment.CenterHorizontally),
                color = colorResource(R.color.white),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            VSpacer(40.dp)
            // Equal weights give Cancel and Next half the width each, less the 16 dp gap.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                ButtonPrimaryWhite(Modifier.weight(1f), stringResource(R.string.Button_Cancel), onDismiss)
                ButtonPrimaryYellow(Modifier.weight(1f), stringResource(R.string.Button_Next), onConfirm)
            }
            VSpacer(60.dp)
        }
    }
}
