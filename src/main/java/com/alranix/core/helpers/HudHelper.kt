/*
 * Each public method picks a text and a color, then hands them to show, which adds a full-width
 * TextView banner to the window's content frame and schedules its removal.
 */
package com.alranix.core.helpers

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Shows short messages as a banner on top of the window content that holds the given view, and
 * removes each banner after a few seconds.
 */
object HudHelper {
    private const val ERROR = 0xFFC62828.toInt()
    private const val SUCCESS = 0xFF2E7D32.toInt()
    private const val NEUTRAL = 0xFF3A3A3C.toInt()
    private const val SHOW_MILLIS = 3000L

    /**
     * Empty parts are dropped before joining, so an empty title gives just the message with no
     * leading newline.
     */
    fun show0xErrorMessage(view: View, title: String, message: String) =
        show(view, listOf(title, message).filter { it.isNotEmpty() }.joinToString("\n"), ERROR)

    fun show0xSuccessMessage(view: View, message: String) = show(view, message, SUCCESS)

    fun show0xToast(view: View, message: String) = show(view, message, NEUTRAL)

    fun showErrorMessage(view: View, text: String) = show(view, text, ERROR)

    fun showSuccessMessage(view: View, @StringRes res: Int) = show(view, view.context.getString(res), SUCCESS)

    private fun show(view: View, text: String, color: Int) {
        // The content frame is looked up from the root view; when there is none, nothing is shown
        // and no error is raised.
        val content = view.rootView.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Converts 16 dp to pixels: on a density of 2.0 the padding is 32 px.
        val padding = (16 * view.resources.displayMetrics.density).toInt()
        val banner = TextView(view.context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(color)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        }
        content.addView(
            banner,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        )
        // Removal runs after 3000 ms; several calls add overlapping banners at the top, each
        // removed on its own.
        banner.postDelayed({ content.removeView(banner) }, SHOW_MILLIS)
    }
}
