/*
 * Renders catalogue entries as clickable rows. CardItem draws one CardLayout; CardVariantsItem
 * picks the entry by index and decides selection by data-class equality, so a copy with equal
 * fields also counts as selected.
 */
package com.alranix.additional_caltatix.account.card_variants.ui.presentation

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.alranix.R
import com.alranix.additional_caltatix.account.card_variants.data.model.CardLayout
import com.alranix.additional_caltatix.root.utils.CardImageUtils
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.HSpacer

/** One row of the card catalogue: the card's picture, name, kind and price; a selected row has a yellow frame. */
@Composable
fun CardItem(card: CardLayout, isSelected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, if (isSelected) ComposeAppTheme.colors.yellowL else ComposeAppTheme.colors.grey_0d7, shape)
            .clickable(onClick = onClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows cardItemImageLoading while the picture loads; the model comes from CardImageUtils
        // for the card's image id, which may be null.
        SubcomposeAsyncImage(
            model = CardImageUtils.getCardImageById(card.card_image_id),
            contentDescription = null,
            loading = cardItemImageLoading,
            modifier = Modifier.size(width = 96.dp, height = 60.dp).clip(RoundedCornerShape(6.dp))
        )
        HSpacer(12.dp)
        Column {
            Text(card.name, color = Color.White, fontSize = 16.sp)
            // The comparison ignores case, so "physics" or "PHYSICS" also count as physical; every
            // other card_type is shown as virtual.
            Text(
                stringResource(if (card.card_type.equals("Physics", true)) R.string.Order_card_physical else R.string.Order_card_virtual),
                color = ComposeAppTheme.colors.grey, fontSize = 13.sp
            )
            // The first $ is a literal dollar sign before the template, so a price of 12.5 prints
            // as "$12.5" and 10.0 as "$10.0"; the Double is not formatted.
            Text("$${card.price}", color = Color.White, fontSize = 14.sp)
        }
    }
}

/** The catalogue row at [index] of [cardList]. */
@Composable
fun CardVariantsItem(cardList: List<CardLayout>, selectedCard: CardLayout?, index: Int, onClick: () -> Unit) {
    // index must lie within cardList, or this throws IndexOutOfBoundsException.
    CardItem(cardList[index], cardList[index] == selectedCard, onClick)
}
