/*
 * Sends an ACTION_VIEW intent for the parsed url to whatever app handles it.
 */
package com.alranix.additional_caltatix.root

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the url in the device's browser. */
fun openChromeWithUrl(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Starting an activity from a non-Activity context requires a new task.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
