package com.alranix.ui.helpers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object TextHelper {
    /** The application context; the Application class sets it in onCreate. */
    lateinit var context: Context

    fun copyText(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
