/*
 * Lays out the card list over a full-screen background: a back button with a centred title, a
 * scrolling list that takes the remaining height, an optional limit notice, and the add button.
 * Every action goes out through the callbacks; the screen keeps no state of its own and marks the
 * selected card by comparing ids.
 */
package com.alranix.additional_caltatix.account.card_list

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.root.tokens.model.Card
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

/** The user's cards: a tap selects one; "Add card" leads to the catalogue until the limit is reached. */
@Composable
fun CardsListScreen(
    cards: List<Card>,
    onBack: () -> Unit,
    onSelect: (Card) -> Unit,
    onAddNewCard: () -> Unit,
    isCardLimitReached: Boolean,
    selectedCard: Card? = null
) {
    // The empty, ripple-free clickable consumes taps on the background so they do not reach
    // whatever lies beneath this screen.
    Image(
        painter = painterResource(R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier.fillMaxSize().clickable(interactionSource = MutableInteractionSource(), indication = null) {},
        contentScale = ContentScale.Crop
    )
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Box(Modifier.fillMaxWidth()) {
            ButtonBack(onBack)
            Text(
                stringResource(R.string.Card_list_title),
                Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
        VSpacer(16.dp)
        // weight(1f) gives the list all height not used by the header and the bottom controls,
        // which keeps the button at the bottom however long the list is.
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            // Card ids serve as keys, so they must be unique within cards; LazyColumn throws on a
            // duplicate key.
            items(cards, key = { it.id }) { card ->
                CardItemView(card, card.id == selectedCard?.id, onSelect)
                VSpacer(8.dp)
            }
        }
        if (isCardLimitReached) {
            Text(stringResource(R.string.Card_limit_reached), color = ComposeAppTheme.colors.grey, fontSize = 14.sp)
            VSpacer(8.dp)
        }
        // Disabled at the limit, so onAddNewCard cannot fire while the limit notice is shown.
        ButtonPrimaryYellow(Modifier.fillMaxWidth(), stringResource(R.string.Card_list_add), onAddNewCard, enabled = !isCardLimitReached)
    }
}
