package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.R
import com.alranix.additional_caltatix.account.referral_program.data.model.LevelData
import com.alranix.ui.compose.components.HSpacer
import com.alranix.ui.compose.components.VSpacer

/**
 * Draws one page of the level pager: a header card for the level, then a row with the card
 * activation, transaction and tier-2 percentages taken from levelData.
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
        // A non-null join callback selects the highlighted purple card. Without it, the card has a
        // faint gray border and background.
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
            // With a join callback, the card shows only the level header and skips the referral
            // progress row. The action text appears only when this is not the current level.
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
                    Canvas(
                        modifier = Modifier
                            .height(10.dp)
                            .weight(1f),
                    ) {

                        // One gray segment per referral required for the upgrade
                        val countBox = levelData.upgrade_required_refs
                        // Float divided by the required count, so each referral gets an equal
                        // share of the canvas width. When upgrade_required_refs is zero or less,
                        // both loops below never run and the bar is empty.
                        val boxWidth = size.width / countBox
                        val boxHeight = 1
                        var counter = 1
                        var dottedX1 = 0f
                        // Each segment stops 5 px short of the next one, which leaves the gaps
                        // that make the bar look dotted. For example, a 200 px canvas with 4
                        // required referrals gives segments 0–45, 50–95, 100–145 and 150–195.
                        var dottedX2 = boxWidth - 5
                        val dottedY = size.height / 2

                        while (counter <= countBox) {
                            drawLine(
                                start = Offset(dottedX1, dottedY),
                                end = Offset(dottedX2.toFloat(), dottedY),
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
                        // This second pass draws over the gray base line. On the current level,
                        // segments before friendsInvited turn blue and the segment equal to it
                        // also gets a marker. With 2 of 4 invited, segment 1 is blue, segment 2 is
                        // blue with the marker at x = 95, and segments 3 and 4 stay gray. If
                        // friendsInvited is zero, nothing turns blue. If it exceeds the required
                        // count, every segment is blue and no marker is drawn.
                        while (counter <= countBox) {
                            // Levels other than the current one always show an all-gray bar,
                            // whatever friendsInvited holds.
                            if (!isCurrentLevel) {
                                drawLine(
                                    color = gray,
                                    start = Offset(fromX1, dottedY),
                                    end = Offset(toX2.toFloat(), dottedY),
                                    strokeWidth = boxHeight.dp.toPx()
                                )
                            } else if (friendsInvited > counter) {
                                drawLine(
                                    color = blue,
                                    start = Offset(fromX1, dottedY),
                                    end = Offset(toX2.toFloat(), dottedY),
                                    strokeWidth = boxHeight.dp.toPx()
                                )
                            } else if (friendsInvited == counter) {
                                drawLine(
                                    color = blue,
                                    start = Offset(fromX1, dottedY),
                                    end = Offset(toX2.toFloat(), dottedY),
                                    strokeWidth = boxHeight.dp.toPx()
                                )
                                // The translucent halo is drawn before the solid dot so the dot
                                // stays on top. Both radii are raw pixels, not dp, so the marker's
                                // size varies with screen density.
                                drawCircle(
                                    color = blue.copy(alpha = 0.5f),
                                    center = Offset(toX2.toFloat(), dottedY),
                                    radius = 14f,
                                )
                                drawCircle(
                                    color = blue,
                                    center = Offset(toX2.toFloat(), dottedY),
                                    radius = 7f,
                                )
                            }
                            fromX1 += boxWidth
                            toX2 += boxWidth
                            counter++
                        }
                    }
                    HSpacer(8.dp)
                    // Only the current level shows the invited count in white. Other levels keep
                    // it gray to match their inactive bar.
                    Text(
                        friendsInvited.toString(),
                        color = if (!isCurrentLevel) colorResource(R.color.text_gray_color) else colorResource(
                            R.color.white
                        ),
                        fontSize = 10.sp
                    )
                    // The "/required" part is a separate Text so it stays gray while the count
                    // before it may be white.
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
                // The tier-2 label row is aligned to the end so it lines up with the right-aligned
                // percentage below it.
                Row(modifier = Modifier.align(Alignment.End),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(stringResource(R.string.Tier2),
                             color = colorResource(R.color.text_gray_color),
                             fontSize = 10.sp
                             )
                    HSpacer(4.dp)
                        // Tapping the info icon passes this level's second_line value to the
                        // caller rather than opening anything here.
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
