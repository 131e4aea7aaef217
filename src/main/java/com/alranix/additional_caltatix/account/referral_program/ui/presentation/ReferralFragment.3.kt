package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.alranix.additional_caltatix.account.referral_program.data.model.LevelData
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState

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
    // The pager and the indicator below share this state, so the dots follow the visible page.
    val pagerState = rememberPagerState()
    // Levels 2, 3 and 4 index rewardMapping directly, so it must hold at least four entries for
    // them. Any other level passes the whole list through unchanged.
    val rewardMappingSelected = when (currentLevel) {
        2 -> listOf(
            rewardMapping[3],
            rewardMapping[2],
            rewardMapping[1],
        )
        3 -> listOf(
            rewardMapping[3],
            rewardMapping[2],
        )
        4 -> listOf(
            rewardMapping[3],
        )
        else -> rewardMapping
    }
    Column(modifier = Modifier.fillMaxWidth()){
        Row (
            modifier = Modifier
                .height(130.dp),
        ) {
            Spacer(modifier = Modifier.height(26.dp))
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
                    // The list size alone fixes which level each page shows: page p shows level p
                    // + 5 - size. For size 3, page 0 is level 2 and page 2 is level 4. A list size
                    // outside 1 to 4 draws no page content.
                    1 -> when(page) {
                        // Only the level 4 tile gets onJoinInfluenceProgramClick.
                        0 -> LevelViewPagerView(4, currentLevel == 4, friendsInvited, rewardMappingSelected.first(), onTierClick = onTierClick, onJoinInfluenceProgramClick = onJoinInfluenceProgramClick)
                        else -> Color.Gray
                    }
                    2 -> when(page) {
                        0 -> LevelViewPagerView(3, currentLevel == 3, friendsInvited, rewardMappingSelected.first(), onTierClick = onTierClick)
                        1 -> LevelViewPagerView(4, currentLevel == 4, friendsInvited, rewardMappingSelected.last(), onTierClick = onTierClick, onJoinInfluenceProgramClick = onJoinInfluenceProgramClick)
                        else -> Color.Gray
                    }
                    3 -> when(page) {
                        // With three entries, page 0 is labelled level 2 but shows
                        // rewardMapping[3], because the list is built in descending index order.
                        0 -> LevelViewPagerView(2, currentLevel == 2, friendsInvited, rewardMappingSelected.first(), onTierClick = onTierClick)
                        1 -> LevelViewPagerView(3, currentLevel == 3, friendsInvited, rewardMappingSelected[1], onTierClick = onTierClick)
                        2 -> LevelViewPagerView(4, currentLevel == 4, friendsInvited, rewardMappingSelected.last(), onTierClick = onTierClick, onJoinInfluenceProgramClick = onJoinInfluenceProgramClick)
                        else -> Color.Gray
                    }
                    4 -> when(page) {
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
        // The dot count comes from pagerState, so it matches rewardMappingSelected.size.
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
