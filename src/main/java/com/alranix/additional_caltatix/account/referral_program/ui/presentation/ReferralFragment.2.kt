package com.alranix.additional_caltatix.account.referral_program.ui.presentation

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
import androidx.compose.runtime.Composable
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

@Composable
fun ReferralScreen(
    onBackPressed: () -> Unit = {},
    // Используем koinViewModel() для автоматического получения ViewModel через ViewModelStoreOwner
    vm: ReferralViewModel = koinViewModel(),
    rootVM: com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel = KoinJavaComponent.getKoin().get()
) {
    val view = LocalView.current

    val context = LocalContext.current
    var showMainScreen = remember { mutableStateOf(false) }

    val showRegisterScreen = remember { mutableStateOf<Boolean>(false) }
    val showRulesScreen = remember { mutableStateOf<Boolean>(false) }
    // -1f is the "no dialog" value. Any other value opens ReferralTierDialog, and dismissing the
    // dialog writes -1f back.
    val tierInfo = remember { mutableStateOf<Float>(-1f) }
    val showRewardsScreen = remember { mutableStateOf<Boolean>(false) }
    val showFriendsScreen = remember { mutableStateOf<Boolean>(false) }
    val claimDialog = remember { mutableStateOf<Boolean>(false) }
    val submitClaim = remember { mutableStateOf<Boolean>(false) }
    val submitCodeClaim = remember { mutableStateOf<Boolean>(false) }
    val address = remember { mutableStateOf<String>("") }
    // Starts true so that the spinner, not an empty screen, is shown until the first Success
    // arrives.
    val isLoading = remember { mutableStateOf<Boolean>(true) } // Изначально показываем загрузку

    val totalReferralsCount = remember { mutableStateOf<Int>(0) }
    val currentActiveReferrals = remember { mutableStateOf<Int>(0) }
    val currentLevel = remember { mutableStateOf<Int>(1) }
    val minimumWithdrawalAmount = remember { mutableStateOf<Double>(0.0) }
    val referralCode = remember { mutableStateOf<String>("") }
    val availableBalance = remember { mutableStateOf<Float>(0.0f) }
    val totalReferralEarnings = remember { mutableStateOf<Float>(0.0f) }
    val totalWithdrawnEarnings = remember { mutableStateOf<Float>(0.0f) }
    val rewardMapping = remember { mutableStateOf<List<LevelData>>(emptyList()) }

    // Реферальный код из данных пользователя, либо пустая строка
    fun getReferralCode(): String {
        // Missing userData gives an empty string, which the rest of this screen treats as "no
        // code".
        return rootVM.userData?.referralCode ?: ""
    }

    // Загружаем код сразу при инициализации
    LaunchedEffect(Unit) {
        val initialCode = getReferralCode()
        if (initialCode.isNotEmpty()) {
            android.util.Log.d("CaltatixTag", "Referral code loaded initially: $initialCode")
            referralCode.value = initialCode
        } else {
            // Если кода нет, пытаемся обновить данные пользователя
            rootVM.refreshUserData()
            vm.getReferralInfo()
        }
    }

    // Обновляем код и состояние при изменении данных пользователя
    LaunchedEffect(rootVM.userData) {
        val userData = rootVM.userData
        if (userData != null) {
            val newCode = userData.referralCode
            android.util.Log.d("CaltatixTag", "Referral code updated from userData change: '$newCode' (was: '${referralCode.value}')")
            referralCode.value = newCode
        } else {
            // userData исчезла - сбрасываем состояние ViewModel и UI
            referralCode.value = ""
            
            // Сбрасываем состояние ViewModel
            vm.clearState()
            
            // Сбрасываем UI состояние
            isLoading.value = true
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
            // Loading hides the main content even if an earlier Success already filled the fields,
            // and shows the spinner instead.
            isLoading.value = true
            showMainScreen.value = false
            Log.d("CaltatixTag", "Referral Loading")
        }

        is GetReferralInfoScreenState.Success -> {
            val data = screenState.list

            // Данные получены успешно
            currentLevel.value = data.referral_program_level
            totalReferralsCount.value = data.total_referrals_count
            currentActiveReferrals.value = data.current_active_referrals
            minimumWithdrawalAmount.value = data.minimum_withdrawal_amount

            // Float keeps only about seven significant digits, so large amounts are rounded both
            // on screen and in the balance passed to ClaimDialog. For example, 1234567.89 becomes
            // 1234567.875.
            totalReferralEarnings.value = data.total_referral_earnings.toFloat()
            availableBalance.value = data.available_referral_balance.toFloat()
            totalWithdrawnEarnings.value = data.total_withdrawn_earnings.toFloat()
            
            // Обновляем referral code при изменении данных
            val newCode = getReferralCode()
            android.util.Log.d("CaltatixTag", "Referral code loaded on success: '$newCode' (was: '${referralCode.value}')")
            referralCode.value = newCode

            // The order here fixes the indices read in ReferralScreenItem: level1 is index 0 and
            // level4 is index 3.
            val levelDataList = listOf(
                data.reward_mapping.level1,
                data.reward_mapping.level2,
                data.reward_mapping.level3,
                data.reward_mapping.level4
            )
            rewardMapping.value = levelDataList
            isLoading.value = false
            showMainScreen.value = true
            Log.d("CaltatixTag", "Referral Success")
        }

        is GetReferralInfoScreenState.Error -> {
            // This is not wrapped in an effect, so the error message and onBackPressed fire on
            // each recomposition for as long as the view model still reports Error.
            HudHelper.show0xErrorMessage(view, "Referral info error", screenState.message)
            onBackPressed()
            Log.d("CaltatixTag", "Referral Error")
        }

        else -> {}
    }

    // The empty clickable without an indication consumes taps on the background without any visual
    // feedback.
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

        // The main content appears only after Success sets showMainScreen. When showMainScreen and
        // isLoading are both false, only the background is drawn.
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

        // Each LaunchedEffect(Unit) starts when its when-branch enters composition and is
        // cancelled when it leaves. Two Success states in a row, with no other state between them,
        // therefore show the message and open the code dialog only once.
        when (val screenState = vm.requestClaimScreenState) {
            is RequestClaimScreenState.Loading -> {
                LaunchedEffect(Unit) {
                    // isLoading only matters while showMainScreen is false. Once the main content
                    // is shown, this flag does not change the screen.
                    isLoading.value = true
                }
            }

            is RequestClaimScreenState.Success -> {
                LaunchedEffect(Unit) {
                    isLoading.value = false
                    HudHelper.show0xSuccessMessage(view, screenState.data)
                    // A successful address request opens the code dialog. The entered code then
                    // goes to vm.submitClaimCode as the second step.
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

        when (val screenState = vm.confirmRequestClaimScreenState) {
            is ConfirmRequestClaimScreenState.Loading -> {
                LaunchedEffect(Unit) {
                    isLoading.value = true
                }
            }

            is ConfirmRequestClaimScreenState.Success -> {
                LaunchedEffect(Unit) {
                    isLoading.value = false
                    HudHelper.show0xSuccessMessage(view, screenState.data)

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

        if (showRegisterScreen.value) {
            ReferralRegisterScreen(
                vm = vm,
                onBackPressed = {
                    showMainScreen.value = true
                    showRegisterScreen.value = false
                }
            )
        }

    if (showRulesScreen.value) {
        ReferralRulesScreen(
            onBackPressed = {
                showMainScreen.value = true
                showRulesScreen.value = false
            }
        )
    }

    if (tierInfo.value != -1f) {
        ReferralTierDialog(
            tierInfo = tierInfo.value,
            onDismiss = {
                tierInfo.value = -1f
            }
        )
    }

    // The claim has two steps. Saving an address closes this dialog and opens ClaimDialog with
    // that address. Going back from ClaimDialog reopens this dialog, with the saved address filled
    // in.
    if (claimDialog.value) {
        AddressDialog(
            address = address.value,
            onDismiss = {
                claimDialog.value = false
            },
            onSave = {
                claimDialog.value = false
                submitClaim.value = true
                address.value = it
            }
        )
    }

    // ClaimDialog gets the balance as it is at composition time. Submitting sends the address held
    // in state, not a copy taken when the dialog opened.
    if (submitClaim.value) {
        ClaimDialog(
            address = address.value,
            balance = availableBalance.value,
            onBackPressed = {
                claimDialog.value = true
                submitClaim.value = false
            },
            onDismiss = {
                submitClaim.value = false
            },
            onSubmit = {
                submitClaim.value = false
                vm.submitClaimAddress(address.value)
            }
        )
    }

    // Dismissing or saving always closes this dialog first, so a failed code submission does not
    // reopen it by itself.
    if (submitCodeClaim.value) {
        SubmitClaimDialog(
            onDismiss = {
                submitCodeClaim.value = false
            },
            onSave = {
                submitCodeClaim.value = false
                vm.submitClaimCode(it)
            }
        )
    }

    if (showFriendsScreen.value) {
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
        ReferralRewardsScreen(
            vm = vm,
            onBackPressed = {
                showRewardsScreen.value = false
                showMainScreen.value = true
            }
        )
    }
}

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
    rootVM: com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel,
    referralCode: MutableState<String>
) {
    var showBottomShit = remember { mutableStateOf(false) }

    var openWeb = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize()) {
        // Логируем изменения rewardMapping для отладки
        LaunchedEffect(rewardMapping.value.size) {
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

            // The button below sets showMainScreen, which is already true whenever this item is
            // shown, and requests referral info again.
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
                        // The target is five active referrals per level. Level 3 with 7 active
                        // referrals shows "7 of 15", and the level 1 default shows "0 of 5".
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


            Spacer(
                modifier = Modifier
                    .height(160.dp)
            )

            // Отображение 4 линий (1 линия на каждый уровень)
            Box(){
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

                // getOrElse falls back to a zero LevelData when the mapping is empty, for example
                // after the userData reset. This keeps all four rows drawable.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Level 1
                    ReferralLevel(
                        1,
                        rewardMapping = rewardMapping.value.getOrElse(0) { LevelData(0.0, 0.0f) },
                        tierInfo = tierInfo
                    )
                    
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Level 2
                    ReferralLevel(
                        2,
                        rewardMapping = rewardMapping.value.getOrElse(1) { LevelData(0.0, 0.0f) },
                        tierInfo = tierInfo
                    )
                    
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Level 3
                    ReferralLevel(
                        3,
                        rewardMapping = rewardMapping.value.getOrElse(2) { LevelData(0.0, 0.0f) },
                        tierInfo = tierInfo
                    )
                    
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Level 4
                    ReferralLevel(
                        4,
                        rewardMapping = rewardMapping.value.getOrElse(3) { LevelData(0.0, 0.0f) },
                        tierInfo = tierInfo
                    )
                }
            }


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
                            // Opens the full-screen web viewer as an overlay inside this item's
                            // Box. Going back only clears this flag.
                            openWeb.value = true
                        }
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                }
                // The three counters passed here are the same state objects the Success branch
                // writes, so they update without the item being recreated.
                earnings(context, totalReferralsCount, totalReferralEarnings, totalWithdrawnEarnings)

                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(28.dp)) {
                    Text(
                        text = stringResource(R.string.help_t),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = MontserratFamily,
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
                        Button(
                            onClick = {
                                showBottomShit.value = true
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


        // These overlays come after the Column in the same Box, so they are drawn above the main
        // content.
        if (showBottomShit.value) {
            SubmitBottomSheet(
                onDismiss = {
                    showBottomShit.value = false
                }
            )
        }

        if (openWeb.value) {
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
 * Shows three items in a ConstraintLayout. figaCoim is fixed to the parent end, coinTwo is placed
 * between coin and figaCoim, and coin is positioned only by its end edge relative to coinTwo.
 */
@Composable
fun earnings(context: Context, totalReferralsCount: MutableState<Int>, totalReferralEarnings: MutableState<Float>,  totalWithdrawnEarnings: MutableState<Float>){

        ConstraintLayout(
            modifier = Modifier.fillMaxWidth() // Занимает всю ширину
        ) {

            // 1. Создаем ссылки (references) на каждый дочерний View
            val (coin, coinTwo, figaCoim) = createRefs()

            // The clip, the background and the border all use CircleShape, so the fill and the 1dp
            // outline follow the same circle.
            Box(
                modifier = Modifier.clip(CircleShape)
                    .background(color = colors.grey_191, shape = CircleShape)
                    .border(1.dp,color = colors.grey_0d7, shape = CircleShape)
                    .constrainAs(coin){
                        end.linkTo(coinTwo.start, margin = 32.dp)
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

            Image(
                painter = painterResource(R.drawable.f_l),
                contentDescription = stringResource(R.string.total_referrals_count),
                modifier = Modifier.size(110.dp)
                    .constrainAs(coinTwo) {
                        // With horizontalBias 0.5, the image is centred between the end of coin
                        // and the start of figaCoim.
                        start.linkTo(coin.end, margin = (-17).dp)
                        end.linkTo(figaCoim.start, margin = (-17).dp)
                        top.linkTo(parent.top)              // Выравнивание по вертикали
                        bottom.linkTo(parent.bottom)        // Выравнивание по вертикали

                        // verticalBias 1 places the image at the bottom of the space between the
                        // parent's top and bottom.
                        verticalBias = 1f
                        horizontalBias = 0.5f
                    }
                , contentScale = ContentScale.Crop

            )

            Image(
                painter = painterResource(R.drawable.coin),
                contentDescription = stringResource(R.string.total_referral_earnings),
                modifier = Modifier.size(130.dp)
                    .constrainAs(figaCoim) {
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
