/*
 * Builds the referral-program screen. The fragment hosts ReferralScreen, which starts the info
 * load through ReferralViewModel, reads the user's code from RootAccountViewModel and copies each
 * successful result into remembered states. Those states, passed down by reference, drive the main
 * page (ReferralScreenItem with its tier pager, level rows and earnings block) or a loading
 * spinner. Children flip Boolean flags owned by ReferralScreen to open sub-screens and dialogs,
 * and the claim is a chain of steps: bottom sheet, address, confirm, then a code whose success
 * reloads the balances. Helpers at the end share the referral link and format durations.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.alranix.core.BaseComposeFragment
import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.alranix.R
import com.alranix.additional_caltatix.account.referral_program.data.model.LevelData
import com.alranix.additional_caltatix.account.referral_program.ui.model.ConfirmRequestClaimScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.model.GetReferralInfoScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.model.RequestClaimScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.vm.ReferralViewModel
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme.colors
import org.koin.androidx.compose.koinViewModel
import org.koin.java.KoinJavaComponent
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import androidx.compose.foundation.Canvas
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.colorResource
import com.alranix.ui.compose.components.HSpacer
import com.alranix.ui.compose.components.VSpacer
import android.content.Intent
import android.widget.Toast

/**
 * Hands ReferralScreen to the base fragment's compose content; its back action pops the navigation
 * back stack, which is also how the screen is left after a load error.
 */
class ReferralFragment : BaseComposeFragment() {
    @Composable
    override fun GetContent(navController: NavController) {
        ReferralScreen(
            onBackPressed = {
                navController.popBackStack()
            }
        )

    }

}

/**
 * Owns all shared UI state as remembered MutableStates and passes them down by reference, so when
 * a child writes a flag such as claimDialog this function recomposes and shows the matching
 * dialog. The defaults take the view models from Koin; callers may pass their own instances
 * instead.
 */
@Composable
fun ReferralScreen(
    onBackPressed: () -> Unit = {},
    // Используем koinViewModel() для автоматического получения ViewModel через ViewModelStoreOwner
    vm: ReferralViewModel = koinViewModel(),
    rootVM: RootAccountViewModel = KoinJavaComponent.getKoin().get()
) {
    val view = LocalView.current

    val context = LocalContext.current
    // Chooses between the main page and the spinner or blank state; the info-state handling below
    // writes it, and each sub-screen's back action sets it to true again.
    var showMainScreen = remember { mutableStateOf(false) }

    val showRegisterScreen = remember { mutableStateOf<Boolean>(false) }
    val showRulesScreen = remember { mutableStateOf<Boolean>(false) }
    // -1f marks "no tier dialog"; any other value is the percentage ReferralTierDialog shows.
    // Example: tapping a tier icon whose second_line is 5 sets 5f and opens the dialog, and its
    // back action restores -1f.
    val tierInfo = remember { mutableStateOf<Float>(-1f) }
    val showRewardsScreen = remember { mutableStateOf<Boolean>(false) }
    val showFriendsScreen = remember { mutableStateOf<Boolean>(false) }
    // These three flags step through the claim: claimDialog shows AddressDialog, submitClaim shows
    // ClaimDialog with the entered address, and submitCodeClaim shows SubmitClaimDialog after the
    // address request succeeds. Each callback clears its own flag when it sets the next.
    val claimDialog = remember { mutableStateOf<Boolean>(false) }
    val submitClaim = remember { mutableStateOf<Boolean>(false) }
    val submitCodeClaim = remember { mutableStateOf<Boolean>(false) }
    // Keeps the last entered address, so returning from ClaimDialog to AddressDialog prefills it;
    // ClaimDialog and submitClaimAddress both read it.
    val address = remember { mutableStateOf<String>("") }
    val isLoading = remember { mutableStateOf<Boolean>(true) } // Изначально показываем загрузку

    // Local copies of the last successful info result. These starting values (level 1, zeros,
    // empty list) are also what the reset in the userData effect restores.
    val totalReferralsCount = remember { mutableStateOf<Int>(0) }
    val currentActiveReferrals = remember { mutableStateOf<Int>(0) }
    val currentLevel = remember { mutableStateOf<Int>(1) }
    val minimumWithdrawalAmount = remember { mutableStateOf<Double>(0.0) }
    val referralCode = remember { mutableStateOf<String>("") }
    val availableBalance = remember { mutableStateOf<Float>(0.0f) }
    val totalReferralEarnings = remember { mutableStateOf<Float>(0.0f) }
    val totalWithdrawnEarnings = remember { mutableStateOf<Float>(0.0f) }
    // Filled on success with exactly four entries, level1 to level4 in that order; empty before
    // the first load, which is why readers use getOrElse or branch on its size.
    val rewardMapping = remember { mutableStateOf<List<LevelData>>(emptyList()) }

    // Реферальный код из данных пользователя, либо пустая строка
    fun getReferralCode(): String {
        return rootVM.userData?.referralCode ?: ""
    }

    // Загружаем код сразу при инициализации
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when ReferralScreen enters composition. The info
        // request below is made whether or not a code was found; a missing code is picked up later
        // by the userData effect or the Success branch.
        val initialCode = getReferralCode()
        if (initialCode.isNotEmpty()) {
            Log.d("CaltatixTag", "Referral code loaded initially: $initialCode")
            referralCode.value = initialCode
        } else {
            // Если кода нет, пытаемся обновить данные пользователя
            rootVM.refreshUserData()
        }
        // Starts the load whose progress arrives through vm.getReferralInfoScreenState and is
        // handled by the when further down.
        vm.getReferralInfo()
    }

    // Обновляем код и состояние при изменении данных пользователя
    LaunchedEffect(rootVM.userData) {
        // Runs on first composition and again whenever a recomposition reads a userData different
        // from the previous key. So a null userData at start takes the reset branch while the
        // effect above begins loading.
        val userData = rootVM.userData
        if (userData != null) {
            val newCode = userData.referralCode
            Log.d("CaltatixTag", "Referral code updated from userData change: '$newCode' (was: '${referralCode.value}')")
            // The code is copied even when empty; a user without a code ends up with an empty
            // referralCode, and shareReferralLink then shows its login toast instead of sharing.
            referralCode.value = newCode
        } else {
            // userData исчезла - сбрасываем состояние ViewModel и UI
            referralCode.value = ""
            
            // Сбрасываем состояние ViewModel
            vm.clearState()
            
            // Сбрасываем UI состояние
            isLoading.value = true
            // Hiding the main page while isLoading is true shows the spinner until a new Success
            // arrives.
            showMainScreen.value = false
            totalReferralsCount.value = 0
            currentActiveReferrals.value = 0
            currentLevel.value = 1
            minimumWithdrawalAmount.value = 0.0
            availableBalance.value = 0.0f
            totalReferralEarnings.value = 0.0f
            totalWithdrawnEarnings.value = 0.0f
            rewardMapping.value = emptyList()
        }
    }

// Обработка состояния getReferralInfoScreenState
    when (val screenState = vm.getReferralInfoScreenState) {
        is GetReferralInfoScreenState.Loading -> {
            // This branch runs on every recomposition while the state is Loading, not once. It
            // writes the same values each time, so repeats change nothing.
            isLoading.value = true
            showMainScreen.value = false
            Log.d("CaltatixTag", "Referral Loading")
        }

        is GetReferralInfoScreenState.Success -> {
            // Like Loading, this copy runs during every recomposition that sees Success, writing
            // the same info into the local states each time.
            val data = screenState.info

            // Данные получены успешно
            currentLevel.value = data.referral_program_level
            totalReferralsCount.value = data.total_referrals_count
            currentActiveReferrals.value = data.current_active_referrals
            minimumWithdrawalAmount.value = data.minimum_withdrawal_amount

            // Converted to Float because earnings and ClaimDialog take Float states and values.
            totalReferralEarnings.value = data.total_referral_earnings.toFloat()
            availableBalance.value = data.available_referral_balance.toFloat()
            totalWithdrawnEarnings.value = data.total_withdrawn_earnings.toFloat()
            
            // Обновляем referral code при изменении данных
            val newCode = getReferralCode()
            Log.d("CaltatixTag", "Referral code loaded on success: '$newCode' (was: '${referralCode.value}')")
            // The code is read again from rootVM rather than from the info response, so a code
            // that came with refreshed user data is shown once the info load succeeds.
            referralCode.value = newCode

            // Order matters: index 0 must be level 1 through index 3 for level 4.
            // InviteScreenWithViewPager drops leading entries by level, and the ReferralLevel rows
            // read indexes 0 to 3.
            val levelDataList = listOf(
                data.reward_mapping.level1,
                data.reward_mapping.level2,
                data.reward_mapping.level3,
                data.reward_mapping.level4
            )
            rewardMapping.value = levelDataList
            // Clearing isLoading and setting showMainScreen in the same pass swaps the spinner for
            // the main page in one frame.
            isLoading.value = false
            showMainScreen.value = true
            Log.d("CaltatixTag", "Referral Success")
        }

        is GetReferralInfoScreenState.Error -> {
            // Once per Error, not on each recomposition.
            LaunchedEffect(screenState) {
                // Shows the message first, then calls onBackPressed, which in the fragment is
                // popBackStack, so any load error leaves the screen.
                HudHelper.show0xErrorMessage(view, "Referral info error", screenState.message)
                onBackPressed()
                Log.d("CaltatixTag", "Referral Error")
            }
        }

        else -> {}
    }

    // Full-screen background drawn first, so the content composed after it sits on top. The
    // clickable with no indication and an empty action takes taps on the bare background so they
    // do nothing.
    Image(
        painter = painterResource(id = R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = { }
            ),
        contentScale = ContentScale.Crop
    )

        // The whole page is a single LazyColumn item, which makes it scroll vertically. The item
        // is removed whenever showMainScreen turns false, and that resets the flags
        // ReferralScreenItem remembers itself.
        if (showMainScreen.value) {
            LazyColumn(
            ) {
                item {
                    ReferralScreenItem(
                        vm = vm,
                        onBackPressed = onBackPressed,
                        showRewardsScreen = showRewardsScreen,
                        showMainScreen = showMainScreen,
                        showRulesScreen = showRulesScreen,
                        currentLevel = currentLevel,
                        currentActiveReferrals = currentActiveReferrals,
                        rewardMapping = rewardMapping,
                        tierInfo = tierInfo,
                        showRegisterScreen = showRegisterScreen,
                        availableBalance = availableBalance,
                        minimumWithdrawalAmount = minimumWithdrawalAmount,
                        address = address,
                        claimDialog = claimDialog,
                        showFriendsScreen = showFriendsScreen,
                        totalReferralsCount = totalReferralsCount,
                        totalReferralEarnings = totalReferralEarnings,
                        totalWithdrawnEarnings = totalWithdrawnEarnings,
                        context = context,
                        rootVM = rootVM,
                        referralCode = referralCode
                    )
                }
            }
        } else {
            // When neither the main page nor loading is shown, only the background remains; after
            // an Error the screen is left anyway.
            if (isLoading.value) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(start = 24.dp, top = 0.dp, bottom = 0.dp, end = 16.dp)
                            .size(48.dp),
                        color = colors.grey_0d7,
                        strokeWidth = 4.dp
                    )
                }
            }
        }

        // Result of submitClaimAddress. Each branch's LaunchedEffect(Unit) runs when that branch
        // enters composition, so moving from Loading to Success fires once. Staying in the same
        // branch with a new state instance keeps the running effect and does not rerun it.
        when (val screenState = vm.requestClaimScreenState) {
            is RequestClaimScreenState.Loading -> {
                // Only sets the shared isLoading. The spinner appears only while showMainScreen is
                // false, so a claim started from the main page shows no spinner.
                LaunchedEffect(Unit) {
                    isLoading.value = true
                }
            }

            is RequestClaimScreenState.Success -> {
                LaunchedEffect(Unit) {
                    isLoading.value = false
                    HudHelper.show0xSuccessMessage(view, screenState.data)
                    // Success of the address step opens SubmitClaimDialog, whose confirm sends the
                    // entered code through submitClaimCode.
                    submitCodeClaim.value = true

                }
            }

            is RequestClaimScreenState.Error -> {
                LaunchedEffect(Unit) {
                    isLoading.value = false
                    HudHelper.show0xErrorMessage(view, "Request Claim Error", screenState.message)
                }
            }

            else -> {}
        }

        // Result of submitClaimCode, handled with the same per-branch LaunchedEffect(Unit) rule as
        // the address request above.
        when (val screenState = vm.confirmRequestClaimScreenState) {
            is ConfirmRequestClaimScreenState.Loading -> {
                LaunchedEffect(Unit) {
                    isLoading.value = true
                }
            }

            is ConfirmRequestClaimScreenState.Success -> {
                // On success the info is reloaded; its Loading state hides the main page and shows
                // the spinner until the new balances arrive.
                LaunchedEffect(Unit) {
                    isLoading.value = false
                    HudHelper.show0xSuccessMessage(view, screenState.data)
                    // The claimed balance has left the account: show the new figures.
                    vm.getReferralInfo()
                }
            }

            is ConfirmRequestClaimScreenState.Error -> {

                LaunchedEffect(Unit) {
                    isLoading.value = false
                    HudHelper.show0xErrorMessage(view, "Confirm Claim Error", screenState.message)
                }
            }

            else -> {}
        }

        // Each sub-screen's back action clears its own flag and sets showMainScreen, so closing it
        // always returns to the main page even if that page had been hidden.
        if (showRegisterScreen.value) {
            ReferralRegisterScreen(
                vm = vm,
                onBackPressed = {
                    showMainScreen.value = true
                    showRegisterScreen.value = false
                }
            )
        }

    // Opened by tapping the help text on the main page.
    if (showRulesScreen.value) {
        ReferralRulesScreen(
            onBackPressed = {
                showMainScreen.value = true
                showRulesScreen.value = false
            }
        )
    }

    // Any value other than -1f opens the dialog; it is written by the tier info icons on the cards
    // and by ReferralLevel rows through the same tierInfo state.
    if (tierInfo.value != -1f) {
        ReferralTierDialog(
            tierPercentage = tierInfo.value,
            onBackPressed = {
                tierInfo.value = -1f
            }
        )
    }

    if (claimDialog.value) {
        // onConfirm receives the entered address; in one callback it closes this dialog, opens
        // ClaimDialog and stores the address both dialogs read.
        AddressDialog(
            address = address.value,
            onBackPressed = {
                claimDialog.value = false
            },
            onConfirm = {
                claimDialog.value = false
                submitClaim.value = true
                address.value = it
            }
        )
    }

    if (submitClaim.value) {
        // The amount shown is the whole available balance. Back returns to AddressDialog with the
        // address kept, close drops the flow, and confirm sends the stored address to the view
        // model.
        ClaimDialog(
            address = address.value,
            amount = availableBalance.value,
            onBackPressed = {
                claimDialog.value = true
                submitClaim.value = false
            },
            onClose = {
                submitClaim.value = false
            },
            onConfirm = {
                submitClaim.value = false
                vm.submitClaimAddress(address.value)
            }
        )
    }

    if (submitCodeClaim.value) {
        // The dialog passes the entered code to submitClaimCode; closing only hides it and sends
        // nothing.
        SubmitClaimDialog(
            onClose = {
                submitCodeClaim.value = false
            },
            onConfirm = {
                submitCodeClaim.value = false
                vm.submitClaimCode(it)
            }
        )
    }

    if (showFriendsScreen.value) {
        // This Log call runs in composition, so it logs on every recomposition while the friends
        // screen is shown.
        Log.d("ReferralFragment", "Отображение экрана списка рефералов")
        ReferralFriendsScreen(
            vm = vm,
            onBackPressed = {
                Log.d("ReferralFragment", "Закрытие экрана списка рефералов, возврат на главный экран")
                showMainScreen.value = true
                showFriendsScreen.value = false
            }
        )
    }

    if (showRewardsScreen.value) {
        // Header receives showRewardsScreen; back from the rewards screen clears it and shows the
        // main page again.
        ReferralRewardsScreen(
            vm = vm,
            onBackPressed = {
                showRewardsScreen.value = false
                showMainScreen.value = true
            }
        )
    }
}

/**
 * Draws the main page from the states owned by ReferralScreen: it reads values and flips flags,
 * and calls vm only through the program button. Most dialogs it triggers are composed by
 * ReferralScreen; only the submit bottom sheet and the web viewer are owned here.
 */
@Composable
fun ReferralScreenItem(
    vm: ReferralViewModel,
    onBackPressed: () -> Unit,
    showRewardsScreen: MutableState<Boolean>,
    showMainScreen: MutableState<Boolean>,
    showRulesScreen: MutableState<Boolean>,
    currentLevel: MutableState<Int>,
    currentActiveReferrals: MutableState<Int>,
    rewardMapping: MutableState<List<LevelData>>,
    tierInfo: MutableState<Float>,
    showRegisterScreen: MutableState<Boolean>,
    availableBalance: MutableState<Float>,
    minimumWithdrawalAmount: MutableState<Double>,
    address: MutableState<String>,
    claimDialog: MutableState<Boolean>,
    showFriendsScreen: MutableState<Boolean>,
    totalReferralsCount: MutableState<Int>,
    totalReferralEarnings: MutableState<Float>,
    totalWithdrawnEarnings: MutableState<Float>,
    context: Context,
    rootVM: RootAccountViewModel,
    referralCode: MutableState<String>
) {
    // Unlike the flags in ReferralScreen, these two live inside the LazyColumn item and reset
    // whenever it leaves composition.
    var showSubmitBottomSheet = remember { mutableStateOf(false) }

    var openWeb = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize()) {
        // Логируем изменения rewardMapping для отладки
        LaunchedEffect(rewardMapping.value.size) {
            // Keyed on the size only, so it logs when the list grows from 0 to 4 after loading,
            // not when values change at the same size.
            Log.d("ReferralFragment", "Reward mapping updated: size=${rewardMapping.value.size}, value=${rewardMapping.value}")
        }
        
        Column {

            Header(showRewardsScreen, onBackPressed, showMainScreen)

            Text(
                text = stringResource(R.string.referral_marketing),
                color = colors.grey_d8a,
                fontSize = 24.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = BoldMontserratFamily,
                modifier = Modifier.padding(start = 24.dp, end = 16.dp),
                textAlign = TextAlign.Left
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(R.string.referral_marketing_description),
                color = colors.grey_d8a,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MontserratFamily,
                modifier = Modifier.padding(start = 24.dp, end = 16.dp),
                textAlign = TextAlign.Left
            )

            Spacer(modifier = Modifier.height(16.dp))



                // Кнопка перехода в программу
                Button(
                    onClick = {
                        // Переход на главный экран
                        Log.d("ReferralFragment", "Переход в программу, установка showMainScreen")
                        showMainScreen.value = true
                        vm.getReferralInfo()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 24.dp, horizontal = 24.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.blue_a27.copy(alpha = 0.15f),
                        contentColor = colors.grey_d8a
                    ),
                    contentPadding = PaddingValues(8.dp)
                ) {
                // The button's action sets showMainScreen, which is already true while this page
                // shows, and requests the info again; the reload's Loading state briefly replaces
                // the page with the spinner.
                Text(
                    text = stringResource(R.string.next_program),
                    color = colors.grey_d8a,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = MontserratFamily,
                    )
            }

            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )



                // Level banner: the bg_mlm image is drawn first and the Row is laid over it inside
                // the same Box.
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Image(
                        painter = painterResource(R.drawable.bg_mlm),
                        contentDescription = ""
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Spacer(modifier = Modifier.width(24.dp))
                        Text(
                            text = stringResource(R.string.level, currentLevel.value),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = MontserratFamily,
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        // The right-hand figure is currentLevel times 5: level 2 with 7 active
                        // referrals shows "7 of 10".
                        Text(
                            text = "${currentActiveReferrals.value} of ${currentLevel.value * 5}",
                            textAlign = TextAlign.Center,
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = MontserratFamily,
                            modifier = Modifier
                                .width(100.dp)
                                .background(
                                    color = Color.White.copy(alpha = 0.2f),
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .padding(8.dp)
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Spacer(modifier = Modifier.width(24.dp))
                    }
                }

            // The level cards from the current level up; "Join now" on LV4 opens the partner form.
            InviteScreenWithViewPager(
                currentLevel = currentLevel.value,
                friendsInvited = currentActiveReferrals.value,
                rewardMapping = rewardMapping.value,
                onTierClick = { tierInfo.value = it },
                onJoinInfluenceProgramClick = { showRegisterScreen.value = true }
            )


            Spacer(
                modifier = Modifier
                    .height(160.dp)
            )

            // Отображение 4 линий (1 линия на каждый уровень)
            Box(){
                // Both decorative images are drawn first inside the Box, so the level rows
                // composed after them sit on top.
                Image(
                    modifier = Modifier.padding(start = 96.dp, bottom = 40.dp, top = 32.dp)
                        .align(Alignment.TopStart),
                    painter = painterResource(R.drawable.start_purpl),
                    contentDescription = ""
                )
                Image(
                    modifier = Modifier.align(Alignment.BottomEnd)
                        .padding(end = 96.dp)
                    ,
                    painter = painterResource(R.drawable.stand_purpl),
                    contentDescription = ""
                )

                // getOrElse supplies a zero LevelData for a missing index, so all four rows can
                // still be drawn if rewardMapping has fewer than four entries.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Level 1
                    ReferralLevel(
                        1,
                        levelData = rewardMapping.value.getOrElse(0) { LevelData(0.0, 0.0f) },
                        tierInfo = tierInfo
                    )
                    
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Level 2
                    ReferralLevel(
                        2,
                        levelData = rewardMapping.value.getOrElse(1) { LevelData(0.0, 0.0f) },
                        tierInfo = tierInfo
                    )
                    
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Level 3
                    ReferralLevel(
                        3,
                        levelData = rewardMapping.value.getOrElse(2) { LevelData(0.0, 0.0f) },
                        tierInfo = tierInfo
                    )
                    
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Level 4
                    ReferralLevel(
                        4,
                        levelData = rewardMapping.value.getOrElse(3) { LevelData(0.0, 0.0f) },
                        tierInfo = tierInfo
                    )
                }
            }


                // Earnings header: the weighted Spacer pushes "view all" to the right end, and
                // tapping it sets openWeb.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 16.dp, top = 52.dp, bottom = 24.dp)
                ) {
                    Text(
                        text = stringResource(R.string.earnings_minusculas),
                        color = colors.grey_d8a,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = MontserratFamily,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = stringResource(R.string.view_all),
                        color = colors.tories_blue,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = MontserratFamily,
                        modifier = Modifier.clickable {
                            // Opens the full-screen web viewer (a dialog over the screen).
                            // Going back only clears this flag.
                            openWeb.value = true
                        }
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                }
                // Receives the states themselves rather than their values, so this block
                // recomposes on its own when the totals change.
                earnings(context, totalReferralsCount, totalReferralEarnings, totalWithdrawnEarnings)

                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(start = 28.dp)) {
                    // "My friends" sets the flag that shows ReferralFriendsScreen in
                    // ReferralScreen; "Invite friends" shares a link built from the current
                    // referralCode, which may be empty.
                    ReferralTextStyle(stringResource(R.string.My_friends), { showFriendsScreen.value = true })
                    ReferralTextStyle(stringResource(R.string.Invite_friends), { shareReferralLink(context, referralCode.value) })
                }

                // Only the help text is clickable and opens ReferralRulesScreen; the info icon
                // beside it has no action of its own.
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(28.dp)) {
                    Text(
                        text = stringResource(R.string.help_t),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = MontserratFamily,
                        modifier = Modifier.clickable { showRulesScreen.value = true }
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Icon(
                        painter = painterResource(R.drawable.info),
                        contentDescription = null,
                        tint = Color(0xFFD44C42),
                        modifier = Modifier.size(14.dp)
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Row {
                        // Opens SubmitBottomSheet first; only the sheet's confirm starts the
                        // address step by setting claimDialog in ReferralScreen.
                        Button(
                            onClick = {
                                showSubmitBottomSheet.value = true
                            },
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colors.blue_a27,
                                contentColor = colors.grey_d8a
                            ),
                            modifier = Modifier
                                .width(133.dp)
                                .height(36.dp),
                            contentPadding = PaddingValues(8.dp)
                        ) {
                            Text(
                                text = stringResource(R.string.submit_claim_request),
                                color = colors.grey_d8a,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = MontserratFamily,
                            )
                        }
                    }
                }


        }


        if (showSubmitBottomSheet.value) {
            // Dismiss closes the sheet only; confirm closes it and sets claimDialog, so
            // AddressDialog appears once the sheet is gone.
            SubmitBottomSheet(
                onDismiss = {
                    showSubmitBottomSheet.value = false
                },
                onConfirm = {
                    showSubmitBottomSheet.value = false
                    claimDialog.value = true
                }
            )
        }

        if (openWeb.value) {
            // Shows a fixed page with a header and hands rootVM on to the viewer.
            FullScreenWebViewer(
                item = "https://portal.example/overview",
                withHeader = true,
                onBackPressed = {
                    openWeb.value = false
                },
                rootVM = rootVM
            )
        }
    }


}

/**
 * Shows three items in a ConstraintLayout. coinImage is fixed to the parent end, referralsImage is
 * placed between totalReferralsBadge and coinImage, and totalReferralsBadge is positioned only
 * by its end edge relative to referralsImage.
 */
@Composable
fun earnings(context: Context, totalReferralsCount: MutableState<Int>, totalReferralEarnings: MutableState<Float>,  totalWithdrawnEarnings: MutableState<Float>){

        ConstraintLayout(
            modifier = Modifier.fillMaxWidth() // Занимает всю ширину
        ) {

            // Создаем ссылки (references) на каждый дочерний View
            val (totalReferralsBadge, referralsImage, coinImage) = createRefs()

            // Horizontally the badge has only its end linked, 32dp before the start of
            // referralsImage, so its position follows that image.
            Box(
                modifier = Modifier.clip(CircleShape)
                    .background(color = colors.grey_191, shape = CircleShape)
                    .border(1.dp,color = colors.grey_0d7, shape = CircleShape)
                    .constrainAs(totalReferralsBadge){
                        end.linkTo(referralsImage.start, margin = 32.dp)
                        top.linkTo(parent.top)
                        verticalBias = 0.7f
                    }
            ){
                Column(
                    modifier = Modifier
                        .padding(vertical = 0.dp, horizontal = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.total_referrals), // Локализованный заголовок
                        color = colors.grey_d8a,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = MontserratFamily,
                    )
                    Text(
                        text = "${totalReferralsCount.value}",

                        color = colors.grey_d8a,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = MontserratFamily,
                    )
                }
            }

            // The -17dp margins on both horizontal links let this 110dp image overlap its
            // neighbours. verticalBias 1f places it at the bottom of the space between the
            // parent's top and bottom.
            Image(
                painter = painterResource(R.drawable.f_l),
                contentDescription = stringResource(R.string.total_referrals_count),
                modifier = Modifier.size(110.dp)
                    .constrainAs(referralsImage) {
                        // With horizontalBias 0.5, the image is centred between the end of
                        // totalReferralsBadge and the start of coinImage.
                        start.linkTo(totalReferralsBadge.end, margin = (-17).dp)
                        end.linkTo(coinImage.start, margin = (-17).dp)
                        top.linkTo(parent.top)              // Выравнивание по вертикали
                        bottom.linkTo(parent.bottom)        // Выравнивание по вертикали

                        verticalBias = 1f
                        horizontalBias = 0.5f
                    }
                , contentScale = ContentScale.Crop

            )

            // Only this item is tied to the parent horizontally, 16dp from its end; the other two
            // are positioned relative to it and to each other. It also stays 24dp above the
            // parent's bottom.
            Image(
                painter = painterResource(R.drawable.coin),
                contentDescription = stringResource(R.string.total_referral_earnings),
                modifier = Modifier.size(130.dp)
                    .constrainAs(coinImage) {
                        end.linkTo(parent.end, margin = 16.dp)             // К правому краю родителя
                        bottom.linkTo(parent.bottom, margin = 24.dp)
                        top.linkTo(parent.top)
                        verticalBias = 0.5f
                        horizontalBias = 0.55f

                    },
                contentScale = ContentScale.Crop
            )

        }



}

// Lays out the reward tiers from the current level upwards in a horizontal pager
// with a page indicator beneath it.
@OptIn(ExperimentalPagerApi::class)
@Composable
fun InviteScreenWithViewPager(
    currentLevel: Int,
    friendsInvited: Int,
    rewardMapping: List<LevelData>,
    onTierClick: (Float) -> Unit,
    onJoinInfluenceProgramClick: () -> Unit
) {
    // One PagerState drives both the pager and the indicator below, so they always show the same
    // page.
    val pagerState = rememberPagerState()
    // Levels 2, 3 and 4 show their own level and those above it, in ascending order. Any other
    // level passes the whole list through unchanged.
    val rewardMappingSelected = if (currentLevel in 2..4) rewardMapping.drop(currentLevel - 1) else rewardMapping
    Column(modifier = Modifier.fillMaxWidth()){
        Row (
            modifier = Modifier
                .height(130.dp),
        ) {
            Spacer(modifier = Modifier.height(26.dp))
            // The page count equals the selected list size. The when below maps each size to level
            // numbers so the last page is always LV4: with level 3 and four entries, drop(2)
            // leaves two, giving pages LV3 and LV4. An empty list gives no pages.
            HorizontalPager(
                count = rewardMappingSelected.size,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                state = pagerState,
                reverseLayout = false,
                itemSpacing = 0.dp,
            ) { page ->
                when(rewardMappingSelected.size) {
                    1 -> when(page) {
                        // Size 1 is what level 4 leaves after drop(3). Only LV4 pages get
                        // onJoinInfluenceProgramClick, which switches LevelViewPagerView to its
                        // join-card layout.
                        0 -> LevelViewPagerView(4, currentLevel == 4, friendsInvited, rewardMappingSelected.first(), onTierClick = onTierClick, onJoinInfluenceProgramClick = onJoinInfluenceProgramClick)
                        else -> Color.Gray
                    }
                    2 -> when(page) {
                        0 -> LevelViewPagerView(3, currentLevel == 3, friendsInvited, rewardMappingSelected.first(), onTierClick = onTierClick)
                        1 -> LevelViewPagerView(4, currentLevel == 4, friendsInvited, rewardMappingSelected.last(), onTierClick = onTierClick, onJoinInfluenceProgramClick = onJoinInfluenceProgramClick)
                        else -> Color.Gray
                    }
                    3 -> when(page) {
                        0 -> LevelViewPagerView(2, currentLevel == 2, friendsInvited, rewardMappingSelected.first(), onTierClick = onTierClick)
                        1 -> LevelViewPagerView(3, currentLevel == 3, friendsInvited, rewardMappingSelected[1], onTierClick = onTierClick)
                        2 -> LevelViewPagerView(4, currentLevel == 4, friendsInvited, rewardMappingSelected.last(), onTierClick = onTierClick, onJoinInfluenceProgramClick = onJoinInfluenceProgramClick)
                        else -> Color.Gray
                    }
                    4 -> when(page) {
                        // Size 4 covers level 1 and any level outside 2..4. isCurrentLevel is true
                        // only when a page's LV equals currentLevel, so a level outside 1..4 marks
                        // no card as current.
                        0 -> LevelViewPagerView(1, currentLevel == 1, friendsInvited, rewardMappingSelected.first(), onTierClick = onTierClick)
                        1 -> LevelViewPagerView(2, currentLevel == 2, friendsInvited, rewardMappingSelected[1], onTierClick = onTierClick)
                        2 -> LevelViewPagerView(3, currentLevel == 3, friendsInvited, rewardMappingSelected[2], onTierClick = onTierClick)
                        3 -> LevelViewPagerView(4, currentLevel == 4, friendsInvited, rewardMappingSelected[3], onTierClick = onTierClick, onJoinInfluenceProgramClick = onJoinInfluenceProgramClick)
                        else -> Color.Gray
                    }
                }

            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Shares pagerState with the pager, so its dots follow swipes and the number of dots
        // follows the page count.
        HorizontalPagerIndicator(
            pagerState = pagerState,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            activeColor = Color.White,
            inactiveColor = Color.Gray,
            indicatorWidth = 8.dp,
            indicatorHeight = 8.dp,
            spacing = 8.dp,
        )
    }
}

/**
 * Draws one tier card and its rates row. A non-null onJoinInfluenceProgramClick picks the purple
 * join layout: no progress bar, and "Join Now" unless this is the current level. A null one picks
 * the grey layout with an invited-friends progress bar.
 */
@Composable
fun LevelViewPagerView(
    lvl: Int,
    isCurrentLevel: Boolean,
    friendsInvited: Int,
    levelData: LevelData,
    onTierClick: (Float) -> Unit,
    onJoinInfluenceProgramClick: (() -> Unit)? = null,
    ) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier =
            if (onJoinInfluenceProgramClick != null) Modifier
                .fillMaxSize()
                .height(130.dp)
                .border(1.dp, Color(0xFF504E90).copy(alpha = 0.8f), RoundedCornerShape(10.dp))
                .background(Color(0xFF504E90).copy(alpha = 0.6f), RoundedCornerShape(10.dp))
                .padding(8.dp)
            else {
                Modifier
                    .fillMaxSize()
                    .height(130.dp)
                    .border(1.dp, Color(0xFFD9D9D9).copy(alpha = 0.2f), RoundedCornerShape(10.dp))
                    .background(Color(0xFFD9D9D9).copy(alpha = 0.05f), RoundedCornerShape(10.dp))
                    .padding(8.dp)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (onJoinInfluenceProgramClick != null) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    ReferralTextStyle("LV$lvl")
                    Spacer(modifier = Modifier.weight(1f))
                    if (isCurrentLevel) {
                        ReferralTextStyle(
                            stringResource(R.string.Current_Level)
                        )
                    }else {
                        // Shown only when this card is not the current level; the tap calls the
                        // join callback, which ReferralScreenItem wires to showRegisterScreen.
                        ReferralTextStyle(
                              stringResource(R.string.Join_Now),
                              { onJoinInfluenceProgramClick() }
                         )
                    }
                }
                VSpacer(height = 30.dp)

            } else {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    ReferralTextStyle("LV$lvl")
                    Spacer(modifier = Modifier.weight(1f))
                    if (isCurrentLevel) {
                        ReferralTextStyle(
                            stringResource(R.string.Current_Level)
                        )
                    }
                }
                VSpacer(height = 15.dp)
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(R.string.Invited_Friends),
                        color = colorResource(R.color.text_gray_color),
                        fontSize = 10.sp
                    )

                    val blue = colorResource(R.color.light_app_blue)
                    val gray = colorResource(R.color.referral_gray_icon_color)

                    HSpacer(8.dp)
                    // With weight 1f the bar fills the width left between the label and the count
                    // text, at a height of 10dp.
                    Canvas(
                        modifier = Modifier
                            .height(10.dp)
                            .weight(1f),
                    ) {

                        // One gray segment per referral required for the upgrade
                        val countBox = levelData.upgrade_required_refs
                        // Each required referral gets an equal slot. With a 300px canvas and 5
                        // required, boxWidth is 60, so segments run 0 to 55, 60 to 115 and so on,
                        // and the 5px cut leaves a gap. With 0 required neither loop below runs,
                        // so nothing is drawn.
                        val boxWidth = size.width / countBox
                        // Used as a 1dp stroke width through boxHeight.dp.toPx().
                        val boxHeight = 1
                        var counter = 1
                        var dottedX1 = 0f
                        var dottedX2 = boxWidth - 5
                        val dottedY = size.height / 2

                        // First pass draws every segment grey as the background track.
                        while (counter <= countBox) {
                            drawLine(
                                start = Offset(dottedX1, dottedY),
                                end = Offset(dottedX2, dottedY),
                                color = gray,
                                strokeWidth = boxHeight.dp.toPx()
                            )
                            dottedX1 += boxWidth
                            dottedX2 += boxWidth
                            counter++
                        }

                        // On the current level, invited friends are drawn in blue with a marker on the last one
                        counter = 1
                        var fromX1 = 0f
                        var toX2 = boxWidth - 5
                        // Second pass paints over the track. Off the current level every segment
                        // is grey again. On it, segments before number friendsInvited turn blue,
                        // and segment number friendsInvited gets a blue line plus a marker at its
                        // right end. Example: 3 invited of 5 gives blue 1 and 2, blue with marker
                        // on 3, grey 4 and 5. With 0 invited nothing changes; with more invited
                        // than countBox all segments are blue and no marker is drawn.
                        while (counter <= countBox) {
                            if (!isCurrentLevel) {
                                drawLine(
                                    color = gray,
                                    start = Offset(fromX1, dottedY),
                                    end = Offset(toX2, dottedY),
                                    strokeWidth = boxHeight.dp.toPx()
                                )
                            } else if (friendsInvited > counter) {
                                drawLine(
                                    color = blue,
                                    start = Offset(fromX1, dottedY),
                                    end = Offset(toX2, dottedY),
                                    strokeWidth = boxHeight.dp.toPx()
                                )
                            } else if (friendsInvited == counter) {
                                drawLine(
                                    color = blue,
                                    start = Offset(fromX1, dottedY),
                                    end = Offset(toX2, dottedY),
                                    strokeWidth = boxHeight.dp.toPx()
                                )
                                // A half-alpha halo of radius 14, then a solid dot of radius 7,
                                // both centred on the segment's end; the radii are raw pixels, not
                                // dp.
                                drawCircle(
                                    color = blue.copy(alpha = 0.5f),
                                    center = Offset(toX2, dottedY),
                                    radius = 14f,
                                )
                                drawCircle(
                                    color = blue,
                                    center = Offset(toX2, dottedY),
                                    radius = 7f,
                                )
                            }
                            fromX1 += boxWidth
                            toX2 += boxWidth
                            counter++
                        }
                    }
                    HSpacer(8.dp)
                    // The invited count is white on the current level and grey otherwise; the next
                    // Text adds "/" and the required count, giving for example "3/5".
                    Text(
                        friendsInvited.toString(),
                        color = if (!isCurrentLevel) colorResource(R.color.text_gray_color) else colorResource(
                            R.color.white
                        ),
                        fontSize = 10.sp
                    )
                    Text(
                        buildString {
                            append(
                                "/",
                                levelData.upgrade_required_refs.toString()
                            )
                        },
                        color = colorResource(R.color.text_gray_color),
                        fontSize = 10.sp
                    )
                }
            }
        }
        VSpacer(height = 12.dp)
        // Rates row shown on every card: card activation (card_order), transaction (card_recharge)
        // and the Tier 2 rate (second_line), each printed with a percent sign after it.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier.width(120.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    stringResource(R.string.Card_Activation),
                    color = colorResource(R.color.text_gray_color), fontSize = 10.sp
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    buildString {
                        append(
                            levelData.card_order,
                            "%"
                        )
                    }, color = colorResource(R.color.white), fontSize = 16.sp
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.Transaction),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = colorResource(R.color.text_gray_color), fontSize = 10.sp
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(buildString {
                    append(
                        levelData.card_recharge,
                        "%"
                    )
                }, modifier = Modifier.align(Alignment.CenterHorizontally),color= colorResource(R.color.white),fontSize= 16.sp)
            }
            Column( modifier = Modifier
                .width(120.dp)
                .align(Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(modifier = Modifier.align(Alignment.End),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(stringResource(R.string.Tier2),
                             color = colorResource(R.color.text_gray_color),
                             fontSize = 10.sp
                             )
                    HSpacer(4.dp)
                        // Passes this card's second_line up through onTierClick; ReferralScreen
                        // stores it in tierInfo, which opens ReferralTierDialog.
                        Image(painterResource(R.drawable.ic_info_20),"", modifier = Modifier.clickable{onTierClick(levelData.second_line)}
                            .align(Alignment.CenterVertically).size(18.dp))
                }
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    buildString { append(levelData.second_line,"%") },
                    modifier = Modifier.align(Alignment.End),
                    color = colorResource(R.color.white),
                    fontSize = 16.sp
                )
            }

        }
    }
}

// Rounded label; clickable only when an onClick is given and it is enabled.
@Composable
fun ReferralTextStyle(text: String, onClick: (() -> Unit)? = null, isEnabled: Boolean = true) {
    // When enabled, the blue background and the white border use 0.5 alpha and the text is opaque
    // white. When disabled, the background and border drop to 0.2 and the text to 0.5 alpha.
    val mainAppBlue = colorResource(id = R.color.main_app_blue)
    val backgroundColor = if (isEnabled) mainAppBlue.copy(alpha = 0.5f) else mainAppBlue.copy(alpha = 0.2f)
    val borderColor = if (isEnabled) colorResource(id = R.color.white).copy(alpha = 0.5f) else colorResource(id = R.color.white).copy(alpha = 0.2f)
    val textColor = if (isEnabled) colorResource(id = R.color.white) else colorResource(id = R.color.white).copy(alpha = 0.5f)

    // clickable comes first in the chain, so the touch area covers the whole bordered, padded box.
    // The other branch omits it, so a label with no callback or a disabled one ignores taps.
    val modifier = if (onClick != null && isEnabled) {
        Modifier
            .clickable(onClick = onClick)
            .border(1.dp, borderColor, RoundedCornerShape(10.dp))
            .background(backgroundColor, RoundedCornerShape(10.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp)
    } else {
        Modifier
            .border(1.dp, borderColor, RoundedCornerShape(10.dp))
            .background(backgroundColor, RoundedCornerShape(10.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp)
    }

    Box(contentAlignment = Alignment.TopStart, modifier = modifier) {
        Text(text = text, color = textColor, fontSize = 12.sp)
    }
}

/**
 * Shares a sign-up link carrying the referral code through the system share chooser. An empty code
 * stops early with an error log and a short toast showing the Please_login_to_account string.
 */
fun shareReferralLink(context: Context, referralCode: String) {
    if (referralCode.isEmpty()) {
        Log.e("CaltatixTag", "Attempted to share empty referral code")
        Toast.makeText(
            context,
            context.getString(R.string.Please_login_to_account),
            Toast.LENGTH_SHORT
        ).show()
        return
    }

    // The code is inserted into the ref query parameter exactly as passed.
    val referralLink = "https://register.wallet.example/?ref=$referralCode"
    Log.d("CaltatixTag", "Sharing referral link: $referralLink")

    // ACTION_SEND with type text/plain and the link as EXTRA_TEXT lets any app that accepts plain
    // text receive it. The chooser, titled with the Invite_friends string, lets the user pick that
    // app.
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, referralLink)
        type = "text/plain"
    }
    val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.Invite_friends))
    context.startActivity(shareIntent)
}

// Formats a duration in milliseconds as "h:m:s" without zero padding.
fun formatLongToTime(durationMillis: Long): String {
    val duration = java.time.Duration.ofMillis(durationMillis)
    // Only minutes and seconds wrap. 3,725,000 ms gives 1 hour, 62 mod 60 = 2 minutes and 3725 mod
    // 60 = 5 seconds, so "1:2:5". Hours keep growing: 90,000,000 ms gives "25:0:0".
    val hours = duration.toHours()
    val minutes = duration.toMinutes() % 60
    val seconds = duration.seconds % 60
    return String.format(java.util.Locale.getDefault(), "%d:%d:%d", hours, minutes, seconds)
}
