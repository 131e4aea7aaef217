/*
 * A bottom-sheet fragment that tells the user a top-up cannot be made and reports its closing to a
 * listener. show() creates the sheet, sets the listener and shows it under a fixed tag. The
 * content is a ComposeView with a title, a text and an OK button. The listener is told from
 * onDismiss rather than from the button, and it is cleared right after.
 */
package com.alranix.additional_caltatix.account.top_up.ui.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import com.alranix.R
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import com.alranix.ui.extensions.BaseComposableBottomSheetFragment

/** Tells the user that the card's type can't be topped up now. */
class TopUpNotSupportedBottomSheet : BaseComposableBottomSheetFragment() {

    interface Listener {
        fun onOkClick()
    }

    /**
     * This is set only through show(). When it is null, onDismiss notifies no one.
     */
    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                ComposeAppTheme {
                    Column(Modifier.fillMaxWidth().background(colorResource(R.color.grey_dialog_color)).padding(24.dp)) {
                        Text(stringResource(R.string.TopUp_not_supported_title), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        VSpacer(12.dp)
                        Text(stringResource(R.string.TopUp_not_supported_text), color = Color.White, fontSize = 16.sp)
                        VSpacer(24.dp)
                        // OK only dismisses the sheet; the listener is reached through onDismiss,
                        // not from this click.
                        ButtonPrimaryYellow(Modifier.fillMaxWidth(), stringResource(R.string.Button_Ok), onClick = { dismiss() })
                    }
                }
            }
        }

    // OK, back and a swipe all close the sheet; the listener hears each of them.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onOkClick()
        // The listener is cleared so that a later dismiss of the same instance does not call it
        // again.
        listener = null
    }

    companion object {
        fun show(fragmentManager: FragmentManager, listener: Listener) {
            // The listener is set before show(), so it is in place before any dismiss can happen.
            TopUpNotSupportedBottomSheet().also { it.listener = listener }
                .show(fragmentManager, "top_up_not_supported_bottom_sheet")
        }
    }
}
