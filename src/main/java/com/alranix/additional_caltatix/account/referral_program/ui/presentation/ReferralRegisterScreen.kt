/*
 * Shows a partner-promotion application form, checks the email when Submit is pressed, and sends
 * the answers to the view model. Each field's text lives in local remembered state that its
 * InputText callback updates. The result comes back through the view model's
 * submitPartnerPromotionScreenState, which a LaunchedEffect watches. On Loading it shows a
 * blocking overlay; on Error or Success it shows a HUD message and resets the view model state,
 * and Success also navigates back.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.R
import com.alranix.additional_caltatix.account.referral_program.data.model.PartnerPromotionRequest
import com.alranix.additional_caltatix.account.referral_program.ui.model.SubmitPartnerPromotionScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.vm.ReferralViewModel
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.additional_caltatix.root.ui.InputText
import com.alranix.additional_caltatix.root.usecase.isValidEmail
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

/**
 * Keeps no submission state of its own beyond the form text and the overlay flag; everything about
 * the request's progress is read from vm, so the effect below re-runs whenever that state object
 * changes.
 */
@Composable
fun ReferralRegisterScreen(
    vm: ReferralViewModel, onBackPressed: () -> Unit
) {
    // Drives the dimmed overlay drawn last in this function; false until the view model reports
    // Loading.
    var isLoading by remember { mutableStateOf(false) }

    val view = LocalView.current
    // These use remember rather than rememberSaveable, so the typed text survives recomposition
    // but not recreation of the composition, for example after a configuration change.
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var contact by remember { mutableStateOf("") }
    var country by remember { mutableStateOf("") }
    var links by remember { mutableStateOf("") }
    var promotion by remember { mutableStateOf("") }
    var resource by remember { mutableStateOf("") }
    // Drawn first, so the list below sits on top of it; the no-op clickable with no indication
    // takes taps that land on the bare background without a ripple.
    Image(painter = painterResource(R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clickable(indication = null, interactionSource = MutableInteractionSource()) { },
        contentScale = ContentScale.Crop)
    // The whole form is one item, so the list works only as a scrolling container for the form.
    LazyColumn(
        modifier = Modifier.padding(16.dp),
    ) {
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                ButtonBack {
                    onBackPressed()
                }
                Text(
                    text = stringResource(R.string.Partner_Promotion_Recruting),
                    modifier = Modifier
                        .padding(top = 46.dp, bottom = 30.dp)
                        .align(Alignment.CenterHorizontally),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            InputText(stringResource(R.string.What_is_your_name)) { text ->
                name = text
            }
            VSpacer(20.dp)
            InputText(stringResource(R.string.Email)) { text ->
                email = text
            }
            VSpacer(20.dp)
            InputText(stringResource(R.string.How_can_we_contact_you_by_telegram_id_whatsapp)) { text ->
                contact = text
            }
            VSpacer(20.dp)
            InputText(stringResource(R.string.What_country_are_you_from)) { text ->
                country = text
            }
            VSpacer(20.dp)
            InputText(stringResource(R.string.Your_Links)) { text ->
                links = text
            }
            VSpacer(20.dp)
            InputText(stringResource(R.string.Introduce_your_promotional)) { text ->
                promotion = text
            }
            VSpacer(20.dp)
            InputText(stringResource(R.string.Provide_Resource_support)) { text ->
                resource = text
            }
            VSpacer(20.dp)
            // Resolved here during composition because stringResource is a composable call and
            // cannot run inside the onClick lambda below.
            val invalidEmailTitle = stringResource(R.string.Invalid_Email)
            val checkEmailSpellingMessage = stringResource(R.string.Please_check_the_spelling_of_your_email)
            // Enabled only when name, email, country, links, promotion and resource are all
            // non-empty; contact is not checked, so a form with every field filled except contact
            // can still be submitted.
            ButtonPrimaryYellow(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.Button_Submit),
                onClick = {
                    if (!email.isValidEmail()) {
                        // Nothing is sent for an invalid email, and the typed values stay in place
                        // so the user can correct the address and press Submit again.
                        HudHelper.show0xErrorMessage(
                            view = view,
                            title = invalidEmailTitle,
                            message = checkEmailSpellingMessage
                        )
                    }else{
                        // Field names differ from the local ones: contact goes into contactInfo,
                        // links into link and promotion into promotionPlan. The outcome is not
                        // returned here but arrives through the state observed by the
                        // LaunchedEffect below.
                        vm.submitPartnerPromotion(
                            partnerPromotionRequest = PartnerPromotionRequest(
                                name = name,
                                email = email,
                                contactInfo = contact,
                                country = country,
                                link = links,
                                promotionPlan = promotion,
                                resource = resource
                            )
                        )
                    }
                },

                enabled = !(name.isEmpty() || email.isEmpty() || country.isEmpty() || links.isEmpty() || promotion.isEmpty() || resource.isEmpty()),
            )
        }
    }
    // Runs once per state change. isLoading is set only from here.
    LaunchedEffect(vm.submitPartnerPromotionScreenState) {
        // Any state other than these three, such as the idle state after a reset, leaves isLoading
        // unchanged.
        when(vm.submitPartnerPromotionScreenState){
            is SubmitPartnerPromotionScreenState.Loading->{
                // Raises the overlay so the form cannot be pressed again while the request runs.
                isLoading = true
            }
            is SubmitPartnerPromotionScreenState.Error->{
                isLoading = false
                // The title is a fixed literal, while the message comes from the Error state.
                HudHelper.show0xErrorMessage(
                    view = view,
                    title = "Partner promotion error",
                    message = (vm.submitPartnerPromotionScreenState as SubmitPartnerPromotionScreenState.Error).message
                )
                // Shown once: a later visit does not show it again.
                vm.resetPartnerPromotion()
            }
            is SubmitPartnerPromotionScreenState.Success ->{
                // The overlay is lowered before the message is shown and before the screen is
                // left.
                isLoading = false
                HudHelper.show0xSuccessMessage(
                    view = view,
                    message = (vm.submitPartnerPromotionScreenState as SubmitPartnerPromotionScreenState.Success).data
                )
                // Leaves the screen right after the success message has been queued on the current
                // view; the form opens empty next time.
                vm.resetPartnerPromotion()
                onBackPressed()
            }
            else -> {}
        }
    }
    // Placed after the background and list so it is drawn above both; the no-op clickable takes
    // every tap, so the form underneath cannot be edited or submitted twice while isLoading is
    // true.
    if(isLoading){
        Box (
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.black_50))
                .clickable { },
            contentAlignment = Alignment.Center
        ) {
            // Centered by the Box's contentAlignment; the uneven start and end padding shifts it
            // slightly right of the exact center.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(start = 24.dp, end = 16.dp)
                    .size(48.dp),
                color = ComposeAppTheme.colors.grey,
                strokeWidth = 4.dp
            )
        }
    }
}
