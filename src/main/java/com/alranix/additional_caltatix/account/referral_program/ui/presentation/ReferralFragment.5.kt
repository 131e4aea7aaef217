package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R

// Rounded label; clickable only when an onClick is given and it is enabled.
@Composable
fun ReferralTextStyle(text: String, onClick: (() -> Unit)? = null, isEnabled: Boolean = true) {
    val mainAppBlue = colorResource(id = R.color.main_app_blue)
    // Disabled drops the fill from 0.5 to 0.2 alpha, and the text from opaque to 0.5.
    val backgroundColor = if (isEnabled) mainAppBlue.copy(alpha = 0.5f) else mainAppBlue.copy(alpha = 0.2f)
    val borderColor = if (isEnabled) colorResource(id = R.color.white).copy(alpha = 0.5f) else colorResource(id = R.color.white).copy(alpha = 0.2f)
    val textColor = if (isEnabled) colorResource(id = R.color.white) else colorResource(id = R.color.white).copy(alpha = 0.5f)

    // Clickable comes first, so the touch area and ripple cover the border, background and
    // padding. Padding comes last, so it sits inside the background.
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

fun shareReferralLink(context: Context, referralCode: String) {
    // An empty code is taken to mean no signed-in user. The user is shown the login prompt and
    // nothing is shared.
    if (referralCode.isEmpty()) {
        Log.e("CaltatixTag", "Attempted to share empty referral code")
        Toast.makeText(
            context,
            context.getString(R.string.Please_login_to_account),
            Toast.LENGTH_SHORT
        ).show()
        return
    }

    val referralLink = "https://register.wallet.example/?ref=$referralCode"
    Log.d("CaltatixTag", "Sharing referral link: $referralLink")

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
    // Hours do not wrap at 24. For example, 3723000 ms gives "1:2:3" and 90000000 ms gives
    // "25:0:0".
    val hours = duration.toHours()
    val minutes = duration.toMinutes() % 60
    val seconds = duration.seconds % 60
    // Uses the default locale, so the digits follow the device locale.
    return String.format(java.util.Locale.getDefault(), "%d:%d:%d", hours, minutes, seconds)
}
