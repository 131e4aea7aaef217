package com.alranix.additional_caltatix.account.order_card.ui.presentation

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.additional_caltatix.root.ui.ButtonClose
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.components.VSpacer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One full-screen step of ordering a card, drawn over the catalogue: its background takes every tap,
 * a header with back (and close) buttons, and the step's content.
 */
@Composable
fun StepScreen(
    title: String,
    onBack: (() -> Unit)?,
    onClose: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    Box(Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.app_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(20.dp).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(Modifier.fillMaxWidth()) {
                if (onBack != null) ButtonBack(onClick = onBack)
                Text(title, Modifier.align(Alignment.Center), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                if (onClose != null) Box(Modifier.align(Alignment.CenterEnd)) { ButtonClose(onClose) }
            }
            VSpacer(20.dp)
            content()
        }
    }
}

/** Runs a server call of a step; a failure shows the server's message on [view]. */
fun CoroutineScope.launchCall(view: View, onBusy: (Boolean) -> Unit, block: suspend () -> Unit) {
    onBusy(true)
    launch {
        try {
            block()
        } catch (e: Exception) {
            HudHelper.showErrorMessage(view, e.message ?: e.toString())
        } finally {
            onBusy(false)
        }
    }
}
