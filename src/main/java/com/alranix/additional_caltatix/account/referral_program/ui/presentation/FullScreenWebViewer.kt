/*
 * Shows a WebView in a full-width dialog on a black background, with a back button above it when
 * withHeader is true. The back button and the dialog's dismiss request both call onBackPressed.
 * That dismiss request includes the system back gesture.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.ui.ButtonBack

/** The web page [item] over the whole screen, with a back button when [withHeader]. */
@Composable
fun FullScreenWebViewer(item: String, withHeader: Boolean, onBackPressed: () -> Unit, rootVM: RootAccountViewModel) {
    // usePlatformDefaultWidth = false lets the dialog fill the screen width instead of using the
    // platform's default dialog width.
    Dialog(onDismissRequest = onBackPressed, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(Modifier.fillMaxSize().background(Color.Black)) {
            if (withHeader) ButtonBack(onClick = onBackPressed)
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // Setting a WebViewClient keeps link navigation inside this WebView
                        // instead of handing it to another app.
                        webViewClient = WebViewClient()
                        // The page loads only when factory runs. AndroidView has no update block
                        // here, so a later change to item does not reload it.
                        loadUrl(item)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
