/*
 * Renders one card as a clickable row in a card list, showing a small card image, the card's type
 * and status above its masked number, and its balance at the right edge. Selection is not held
 * here: the caller passes isCardSelected to control the border highlight and receives the same
 * Card back through onCardClick when the row is tapped.
 */
package com.alranix.additional_caltatix.account.card_list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.root.tokens.model.Card
import com.alranix.additional_caltatix.root.utils.CardImageUtils
import com.alranix.ui.compose.components.HSpacer

@Composable
fun CardItemView(
    cardItem: Card,
    isCardSelected: Boolean,
    onCardClick: (Card) -> Unit
) {
    // clip comes before clickable so the touch ripple stays inside the 12dp rounded corners. The
    // border always has a 1dp width and only its color depends on isCardSelected.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable { onCardClick(cardItem) }
            .border(
                width = 1.dp,
                color = if (isCardSelected) colorResource(R.color.main_app_blue).copy(alpha = 0.5f) else colorResource(R.color.transparent),
                shape = RoundedCornerShape(12.dp)
            )
    ) {
        Row(modifier = Modifier
            .background(color = Color(0x0DD9D9D9))
            .height(64.dp)
            .padding(8.dp)
        ) {
            // The image slot is fixed at 76 by 48dp, which matches the row's usable height: 64dp
            // minus 8dp of padding on top and bottom leaves 48dp.
            Box(
                modifier = Modifier
                    .height(48.dp)
                    .width(76.dp)
            ) {
                val shape = RoundedCornerShape(6.dp)
                // Cards whose status equals Card.STATUS_TBA show the same mini image with a gray
                // tint at 0.7 alpha. Every other status shows the image untinted.
                if (cardItem.status == Card.STATUS_TBA) {
                    Image(
                        painter = painterResource(id = CardImageUtils.getCardMiniImageById(cardItem.cardImageId)),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(shape),
                        colorFilter = ColorFilter.tint(Color.Gray.copy(alpha = 0.7f))
                    )
                } else {
                    Image(
                        painter = painterResource(id = CardImageUtils.getCardMiniImageById(cardItem.cardImageId)),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(shape)
                    )
                }
            }

            HSpacer(4.dp)

            Column(
                modifier = Modifier.padding(top = 4.dp)
            ) {
                // Type and status are joined with " - ", so type A with status B reads "A - B".
                Text(text = "${cardItem.type} - ${cardItem.status}", color = Color.White, fontSize = 16.sp)
                Text(text = cardItem.getHiddenCardNumber(), color = Color.White, fontSize = 14.sp)
            }
            // The weighted spacer takes all the remaining width, which pushes the balance text to
            // the end of the row.
            Spacer(Modifier.weight(1f))
            // In "$${...}" the first $ is a literal dollar sign and the second starts
            // interpolation, so a balance of 25 shows as "$25".
            Text(
                text = "$${cardItem.balance}", modifier = Modifier.align(Alignment.CenterVertically),
                color = Color.Gray, fontSize = 18.sp
            )
        }
    }
}
