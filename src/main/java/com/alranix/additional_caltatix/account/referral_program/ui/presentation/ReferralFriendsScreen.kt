/*
 * Shows the user's referral tree as a screen of expandable cells. ReferralFriendsScreen asks the
 * view model for the root tree and reacts to its screen state: a spinner while loading, the root
 * list on success, or an error message followed by navigating back. Each ReferralCell reads and
 * changes expansion and subtree data held in the view model. Opening a root cell fetches its
 * subtree once and renders the children recursively one level deeper. trimMiddle shortens referral
 * codes so they fit on one line.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.R
import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralTreeItem
import com.alranix.additional_caltatix.account.referral_program.ui.model.GetReferralsTreeScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.vm.ReferralViewModel
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.HSpacer

import kotlinx.coroutines.delay

@Composable
fun ReferralFriendsScreen(vm:ReferralViewModel,onBackPressed:()->Unit){
    // The current view is captured here because the error HUD needs it inside the effect below.
    val view= LocalView.current
    val isLoading= remember{ mutableStateOf(true) }
    // Runs once when the screen enters composition: if the view model already holds a successful
    // tree, no new request is made; otherwise the root tree is requested.
    LaunchedEffect(Unit){
        if(vm.getReferralsTreeScreenState is GetReferralsTreeScreenState.Success){
            isLoading.value=false
        }else{
            vm.getReferralsTree()
        }
    }
    // Keyed on the state object, so it restarts on every state change. On Error it shows the
    // message, waits 1000 ms and then leaves the screen. If the state changes during that wait,
    // the effect is cancelled and onBackPressed is not called.
    LaunchedEffect(vm.getReferralsTreeScreenState){
        val state=vm.getReferralsTreeScreenState
        if(state is GetReferralsTreeScreenState.Loading){
            isLoading.value=true
        }else if(state is GetReferralsTreeScreenState.Success){
            isLoading.value=false
        }else if(state is GetReferralsTreeScreenState.Error){
            isLoading.value=false
            HudHelper.show0xErrorMessage(view,"Referral Tree Error",state.message)
            delay(1000)
            onBackPressed()
        }
    }
    // The full-screen background sits behind the Column. Its clickable has a no-op handler and no
    // indication, so taps on empty areas are taken without a ripple.
    Image(
        painter = painterResource(id = R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                indication = null,
                interactionSource = MutableInteractionSource()) { },
        contentScale = ContentScale.Crop,
    )
    Column(modifier = Modifier.padding(20.dp)){
        Row{
            ButtonBack{
                onBackPressed()
            }
            // The two weighted spacers split the leftover width equally, which centres the title
            // between the back button and the trailing 20 dp spacer.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(id = R.string.My_friends),
                modifier = Modifier
                    .padding(bottom = 22.dp)
                    .align(Alignment.CenterVertically),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.weight(1f))
            HSpacer(20.dp)
        }
        val state=vm.getReferralsTreeScreenState
        // The state is read directly in composition, so the list appears as soon as the view model
        // reports Success, whatever the value of isLoading.
        if(state is GetReferralsTreeScreenState.Success){
            LazyColumn{
                // All root referrals are emitted inside one item, so the LazyColumn treats the
                // whole list as a single scrolling block. Each root cell starts at depth 0.
                item{
                    for (item in state.data.referrals){
                        ReferralCell(referralModel = item, vm, 0)
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
        }else{
            // Every state other than Success shows this spinner, including Error during the
            // one-second wait before navigating back.
            Box(modifier = Modifier.fillMaxSize(),Alignment.Center){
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
}
@Composable
fun ReferralCell(referralModel:ReferralTreeItem,vm: ReferralViewModel,depth:Int){
    // Expansion is kept in the view model and keyed by referral_code, so it survives recomposition
    // and this composable holds no local state.
    val isExpanded=vm.expandedReferrals.contains(referralModel.referral_code)
    val hasReferrals=referralModel.total_referrals>0
    val allowedDepth=1
    // With allowedDepth 1, only depth-0 cells that have referrals can expand. For example, a root
    // cell with total_referrals 3 gives true, while any child at depth 1 gives false.
    val canExpand=hasReferrals && depth<allowedDepth
    Column(modifier = Modifier.fillMaxWidth().background(Color.Transparent, shape = RoundedCornerShape(16.dp))){
        Box(modifier = Modifier.fillMaxWidth().background(Color.Gray.copy(alpha = 0.1f), shape = RoundedCornerShape(16.dp)).clickable {
            if(canExpand){
                vm.toggleReferralExpansion(referralModel.referral_code)
                // isExpanded was read before the toggle, so !isExpanded means this tap opens the
                // cell. The subtree is fetched only on an opening tap and only if it is not loaded
                // yet, so a later reopen reuses the cached data.
                if(!isExpanded && !vm.isSubtreeLoaded(referralModel.referral_code)){
                    vm.loadSubtree(referralModel.referral_code)
                }
            }
        }){
            Row(modifier = Modifier
                .background(Color.Transparent)
                .clip(RoundedCornerShape(0.dp))
                .padding(16.dp), verticalAlignment = Alignment.CenterVertically){
                // Inactive referrals draw their code and level at half alpha. The code is cut to
                // at most 15 characters.
                Text(referralModel.referral_code.trimMiddle(15), color = if(referralModel.active) Color.White else Color.White.copy(alpha = 0.5f),
                    overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.body2)
                Text("LV" + referralModel.level, modifier = Modifier.padding(horizontal = 8.dp), color = if(referralModel.active) Color.White else Color.White.copy(alpha = 0.5f), style = MaterialTheme.typography.body2)
                Spacer(modifier = Modifier.weight(1f))
                Text("${referralModel.total_referrals} ${stringResource(R.string.Total_Referrals)}", color = Color.White, style = MaterialTheme.typography.body2)
                HSpacer(8.dp)
                Icon(
                    imageVector = if(isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                    contentDescription = if(isExpanded) "Свернуть" else "Развернуть",
                    modifier = Modifier.size(20.dp).alpha(if(canExpand) 1f else 0f),
                    tint = Color.White
                )
            }
        }
        if(isExpanded){
            // The view model tracks one loading code, so only the cell whose code matches shows
            // the spinner while its subtree loads.
            if(vm.loadingReferralCode==referralModel.referral_code){
                Box(modifier = Modifier.fillMaxWidth().padding(start=16.dp, top=8.dp), Alignment.Center){
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(start = 24.dp, end = 16.dp)
                            .size(48.dp),
                        color = ComposeAppTheme.colors.grey,
                        strokeWidth = 4.dp
                    )
                }
            }else if(vm.isSubtreeLoaded(referralModel.referral_code)){
                val subtree=vm.getSubtree(referralModel.referral_code)
                // If the subtree is marked loaded but getSubtree returns null, the expanded area
                // stays empty.
                if(subtree!=null){
                    Column(
                        modifier = Modifier.fillMaxWidth().background(Color.Transparent).padding(start = 16.dp,top=8.dp),
                    ){
                        for (item in subtree.referrals){
                            // Children pass depth+1, which stops any further expansion below the
                            // first level.
                            ReferralCell(referralModel = item, vm, depth+1)
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                }
            }
        }
    }
}
/**
 * Keeps the start and end of a long string and joins them with "...". Strings no longer than
 * maxLength come back unchanged. For a 20-character code with maxLength 15, halfLength is 6, so
 * the result is 6 + 3 + 6 = 15 characters. With maxLength 14, integer division also gives 5 per
 * side, so the result is 13 characters.
 */
fun String.trimMiddle(maxLength:Int):String{
    if(this.length > maxLength){
        val halfLength=(maxLength - 3)/2
        val start=this.substring(0, halfLength)
        val end=this.substring(this.length - halfLength)
        return "$start...$end"
    }
    return this
}
